package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest

/// 스케줄 종료
class CloseSchedulesRequestData(
	private val fullId: String,
	private val scheduleId: List<String>,
	private val force: Boolean?
) {
	suspend operator fun invoke(request: Map<String, String>): Any? {
		// A null force is sent as true.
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
