package app.request

import app.dto2.ScheduleModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest
import retrofit2.Response

/**
 * Sends the members' answers to a schedule; the server answers with the schedule as it now is.
 */
class ScheduleFetchRequest(
    private val sid: String,
    private val members: List<ScheduleModel.ScheduleAnswer>
) : suspend (Map<String, String>) -> Response<ScheduleModel> {
    override suspend fun invoke(headers: Map<String, String>): Response<ScheduleModel> =
        SightApplication.instance.scheduleService.postScheduleAnswers(headers, sid, ScheduleRequest.Answers(members))
}
