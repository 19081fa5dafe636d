package app.request

import com.quanefen.sight.SightApplication

class GetFellowshipRecruitingsRequest(
    val sortType: String,
    val queryParam: Map<String, String>
) {

    /**
     * sortType and queryParam pass through unchanged; no defaults are added here.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.fellowshipService.getFellowshipRecruitings(headers, sortType, queryParam)
}
