/*
 * Creates a schedule: invoke builds a CreateSchedules body from the values fixed at construction
 * and posts it with the caller's parameter map, returning the created ScheduleModel inside the
 * Retrofit response.
 */
package app.request

import app.dto2.ScheduleModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest
import retrofit2.Response

class PostSchedulesRequestData(
    private val name: String,
    private val count: Int,
    private val comment: String,
    private val allowedIds: List<String>,
    private val members: List<ScheduleModel.ScheduleMember>,
    private val recurrence: ScheduleModel.RecurrenceRule?,
    private val reminder: ScheduleModel.ReminderSetting?,
    ) : suspend (Map<String, String>) -> Response<ScheduleModel> {
    override suspend fun invoke(params: Map<String, String>): Response<ScheduleModel> {
        // The service is read from the application on every call rather than kept by this object,
        // so one instance can be invoked more than once.
        val api = SightApplication.instance.scheduleService
        // The arguments are positional. name and comment are both Strings, so swapping them
        // would still compile and send wrong data.
        val data =
            ScheduleRequest.CreateSchedules(
                name,
                count,
                comment,
                allowedIds,
                members,
                recurrence,
                reminder,
            )
        return api.postSchedule(params, data)
    }
}
