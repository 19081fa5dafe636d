package app.listener

import app.dto2.ScheduleModel

/**
 * The schedule answer screens. Both open the schedule; the other members belong to one screen
 * each, so they do nothing on the other.
 */
interface ShareView : BaseView {
    fun openScheduleDetail(newScheduleId: String?)

    fun setLoading(loading: Boolean)

    /** A request ended with nothing to show; its error has had its own dialog. */
    fun showError() = setLoading(false)

    /** A new schedule was saved. */
    fun showSchedule(sid: String) = openScheduleDetail(sid)

    /** An existing schedule or its answers were saved. */
    fun showSchedules() = finishWithUpdate()

    /** The group answer screen closes under its own name. */
    fun finishWithUpdate() = closeWithResult()

    fun onCloseReaction() {}

    fun setAttendanceStatus(member: ScheduleModel.ScheduleMember, status: Int) {}

    fun closeWithResult() {}
}
