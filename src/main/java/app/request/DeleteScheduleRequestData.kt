/*
 * Calls the schedule service's delete for sid, passing on the header map the launcher supplies
 * when it invokes this.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Deletes one schedule. */
class DeleteScheduleRequestData(
	private val sid: String
) : suspend (Map<String, String>) -> Response<Void> {
	override suspend fun invoke(request: Map<String, String>): Response<Void> =
		SightApplication.instance.scheduleService.deleteSchedule(request, sid)
}
