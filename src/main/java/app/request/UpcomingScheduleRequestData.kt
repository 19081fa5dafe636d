/*
 * Fetches upcoming schedules for one character: the character id set at construction is sent with
 * each call's parameter map to the schedule service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse
import retrofit2.Response

class UpcomingScheduleRequestData(private val characterId: String) : suspend (Map<String, String>) -> Response<ScheduleUpcomingResponse> {
    override suspend fun invoke(params: Map<String, String>): Response<ScheduleUpcomingResponse> {
        val api = SightApplication.instance.scheduleService
        return api.getUpcomingSchedule(params, characterId)
    }
}
