/*
 * Holds a fellowship recruiting search (sort, excluded free companies, extra query values) and
 * runs it through fellowshipService when invoked with the request headers.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipRecruitingResponse
import retrofit2.Response

/**
 * Recruitings of the given sort, leaving out the free companies in excludedFcs.
 */
class SearchFellowshipRequest(
    private val sortType: String,
    private val excludedFcs: List<String>,
    private val queryParam: Map<String, String>
) : suspend (Map<String, String>) -> Response<FellowshipRecruitingResponse> {
    /**
     * The stored values go to the service unchanged, empty lists and maps included.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<FellowshipRecruitingResponse> =
        SightApplication.instance.fellowshipService.searchFellowshipRecruitings(headers, sortType, excludedFcs, queryParam)
}
