/*
 * Joins the given fellowship by sending the request data map and a Join body carrying the
 * fellowship id to the fellowship service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FellowshipRequest
import retrofit2.Response

class JoinFellowshipRequest(
    val fellowshipId: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(data: Map<String, String>): Response<Void> {
        return SightApplication.instance.fellowshipService.join(
            data,
            FellowshipRequest.Join(fellowshipId)
        )
    }
}
