/*
 * Lists fellowship recruitings when invoked with headers; sortType and the query parameter map are
 * set at construction and forwarded to the fellowship service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipRecruitingResponse
import retrofit2.Response

class GetFellowshipRecruitingsRequest(
    val sortType: String,
    val queryParam: Map<String, String>
) : suspend (Map<String, String>) -> Response<FellowshipRecruitingResponse> {

    override suspend fun invoke(headers: Map<String, String>): Response<FellowshipRecruitingResponse> =
        SightApplication.instance.fellowshipService.getFellowshipRecruitings(headers, sortType, queryParam)
}
