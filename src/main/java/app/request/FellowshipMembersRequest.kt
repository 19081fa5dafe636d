package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipMembersResponse
import retrofit2.Response

/**
 * The server answers with the members only when they changed after updatedAt.
 */
class FellowshipMembersRequest(
    private val fellowshipId: String,
    private val updatedAt: Long
) : suspend (Map<String, String>) -> Response<FellowshipMembersResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<FellowshipMembersResponse> =
        SightApplication.instance.fellowshipService.getFellowshipMembers(headers, fellowshipId, updatedAt)
}
