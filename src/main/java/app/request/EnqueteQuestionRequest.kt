/*
 * Fetches the questionnaire of fellowship fid through the fellowship service, sending updatedAt
 * and questionUpdateAt with the id and returning the typed response to the caller.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse
import retrofit2.Response

/**
 * Both timestamps are passed to the service as given, with no check on their values.
 */
class EnqueteQuestionRequest(
    private val fid: String,
    private val updatedAt: Long,
    private val questionUpdateAt: Long
) : suspend (Map<String, String>) -> Response<FellowshipEnqueteResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<FellowshipEnqueteResponse> =
        SightApplication.instance.fellowshipService.getEnquete(headers, fid, updatedAt, questionUpdateAt)
}
