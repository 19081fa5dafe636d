/*
 * Lets a presenter show a schedule's members, its category and the load and error state on the
 * screen; every default method here only forwards to an abstract one.
 */
package app.listener

import animation.ActionCallback
import app.dto2.ScheduleModel
import app.model.ScheduleCategory

interface BatchView : BaseView {
    fun showMembers(list: ArrayList<*>, schedule: ScheduleModel.Schedule, scheduleCategory: ScheduleCategory?)

    // BaseDrawerActivity's progress and error display, under the names the presenter calls.
    fun showProgressBar()

    fun showError(exception: Throwable, callback: ActionCallback)

    fun showLoading() = showProgressBar()

    fun showRetry(error: Throwable, callback: ActionCallback) = showError(error, callback)

    /**
     * Copies the ids into an ArrayList, the list type showMembers takes.
     */
    fun bindSchedule(memberIds: List<String>, schedule: ScheduleModel.Schedule, category: ScheduleCategory?) =
        showMembers(ArrayList(memberIds), schedule, category)
}
