/*
 * Adapts the fellowship list fetch to a suspend function that passes the request data map to the
 * fellowship service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipListResponse
import retrofit2.Response

class FellowshipsRequest : suspend (Map<String, String>) -> Response<FellowshipListResponse> {
    override suspend fun invoke(data: Map<String, String>): Response<FellowshipListResponse> {
        return SightApplication.instance.fellowshipService.getFellowships(data)
    }
}
