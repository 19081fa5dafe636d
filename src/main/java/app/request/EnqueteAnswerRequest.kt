package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FellowshipRequest
import retrofit2.Response

/** Answers the fellowship's questionnaire that started at [startedAt] with choice [no]. */
class EnqueteAnswerRequest(
    private val fid: String,
    private val startedAt: Long,
    private val no: Int
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.fellowshipService.answerEnquete(headers, fid, FellowshipRequest.Enquete(startedAt, no))
}
