package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipDetailResponse
import retrofit2.Response

/**
 * The server answers with the fellowship only when it changed after updatedAt.
 */
class FellowshipDetailRequest(
    private val fellowshipId: String,
    private val updatedAt: Long
) : suspend (Map<String, String>) -> Response<FellowshipDetailResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<FellowshipDetailResponse> =
        SightApplication.instance.fellowshipService.getFellowshipDetail(headers, fellowshipId, updatedAt)
}
