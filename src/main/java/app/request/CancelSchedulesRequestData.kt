package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest
import retrofit2.Response

/** Cancels the given occurrences of the series (or of the schedule) fullId. */
class CancelSchedulesRequestData(
	private val fullId: String,
	private val scheduleIds: List<String>
) : suspend (Map<String, String>) -> Response<Void> {
	override suspend fun invoke(request: Map<String, String>): Response<Void> =
		SightApplication.instance.scheduleService.cancelSchedules(request, fullId, ScheduleRequest.CancelSchedules(scheduleIds))
}
