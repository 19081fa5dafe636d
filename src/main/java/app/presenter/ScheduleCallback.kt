/*
 * Passes the schedule and waiting reply count to an optional callback. A null response gives a
 * null schedule and a count of 0.
 */
package app.presenter

import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse

class ScheduleCallback(val callback: ((ScheduleUpcoming?, Int) -> Unit)?) : (ScheduleUpcomingResponse?) -> Unit {

    override fun invoke(response: ScheduleUpcomingResponse?) {
        callback?.invoke(response?.schedule, response?.waitingReplyCount ?: 0)
    }
}
