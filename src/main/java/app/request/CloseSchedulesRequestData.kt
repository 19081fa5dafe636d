/*
 * Closes schedules by sending the request map, the full id and a CloseSchedules body to the
 * schedule service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest
import retrofit2.Response

/// 스케줄 종료
class CloseSchedulesRequestData(
	private val fullId: String,
	private val scheduleId: List<String>,
	private val force: Boolean?
) : suspend (Map<String, String>) -> Response<Void> {
	override suspend fun invoke(request: Map<String, String>): Response<Void> {
		return SightApplication.instance.scheduleService.closeSchedules(
			request,
			fullId,
			ScheduleRequest.CloseSchedules(
				scheduleId,
				force ?: true
			)
		)
	}
}
