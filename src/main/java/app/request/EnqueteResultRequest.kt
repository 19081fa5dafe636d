/*
 * Fetches the questionnaire results of fellowship fid, sending updatedAt and resultUpdatedAt with
 * the id, and returns the typed results response from the fellowship service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse
import retrofit2.Response

class EnqueteResultRequest(
    private val fid: String,
    private val updatedAt: Long,
    private val resultUpdatedAt: Long
) : suspend (Map<String, String>) -> Response<FellowshipEnqueteResultsResponse> {
    /**
     * Both timestamps are passed to the service unchanged.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<FellowshipEnqueteResultsResponse> =
        SightApplication.instance.fellowshipService.getEnqueteResults(headers, fid, updatedAt, resultUpdatedAt)
}
