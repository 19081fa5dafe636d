package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import retrofit2.Response

/**
 * The server answers with the board only when it changed after updatedAt.
 */
class FellowshipBbsRequest(
    private val fellowshipId: String,
    private val updatedAt: Long
) : suspend (Map<String, String>) -> Response<FellowshipBbsResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<FellowshipBbsResponse> =
        SightApplication.instance.fellowshipService.getFellowshipBbs(headers, fellowshipId, updatedAt)
}
