package app.listener

import animation.ActionCallback
import app.chatlog.ScheduleGrouper
import app.util.DateKey

/**
 * The schedule list screen as SchedulePresenter drives it.
 */
interface SyncView : BaseView {
    fun setLoading(loading: Boolean)

    fun showLoadError(error: Throwable, retry: ActionCallback)

    fun setRefreshState(state: Int)

    fun showSchedules(schedules: ScheduleGrouper)

    fun showDaySchedules(schedules: ScheduleGrouper)

    /** Days that have schedules, marked on the calendar. */
    fun markScheduleDates(dates: Set<DateKey>)

    fun onAlarmRescheduled(sid: String, title: String)

    fun onAlarmRemoved(sid: String, title: String)

    fun onScheduleCanceled(sid: String, title: String)
}
