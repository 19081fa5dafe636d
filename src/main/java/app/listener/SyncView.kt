package app.listener

import app.chatlog.ScheduleGrouper
import app.util.DateKey

/**
 * The schedule list as SchedulePresenter drives it.
 */
interface SyncView {
    fun setLoading(loading: Boolean)

    fun showLoadError(error: Throwable, retry: () -> Unit)

    /** 0 while loading failed, 2 once a sync has finished. */
    fun setRefreshState(state: Int)

    fun showSchedules(grouper: ScheduleGrouper)

    fun showDaySchedules(grouper: ScheduleGrouper)

    fun markScheduleDates(dateKeys: Set<DateKey>)

    fun onAlarmRescheduled(sid: String, title: String)

    fun onAlarmRemoved(sid: String, title: String)

    fun onScheduleCanceled(sid: String, title: String)

    fun onAuthError(error: Throwable)

    fun onNoMoreSchedules()

    /** The loading indicator hidden, as the list's callbacks name it. */
    fun hideLoading() = setLoading(false)

    fun hideProgress() = setLoading(false)
}
