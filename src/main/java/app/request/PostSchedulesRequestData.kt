package app.request

import app.dto2.ScheduleModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest
import retrofit2.Response

class PostSchedulesRequestData(
    private val calendarId: String,
    private val slotCount: Int,
    private val name: String,
    private val memberIds: List<String>,
    private val slots: List<ScheduleModel.ScheduleMember>,
    private val recurrence: ScheduleModel.RecurrenceRule?,
    private val reminder: ScheduleModel.ReminderSetting,
    ) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(params: Map<String, String>): Response<Void> {
        val api = SightApplication.instance.scheduleService
        // The arguments are positional. calendarId and name are both Strings, so swapping them
        // would still compile and send wrong data.
        val data =
            ScheduleRequest.CreateSchedules(
                calendarId,
                slotCount,
                name,
                memberIds,
                slots,
                recurrence,
                reminder,
            )
        return api.postSchedule(params, data)
    }
}
