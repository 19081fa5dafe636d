package app.listener

import app.dto2.ScheduleModel

/**
 * The schedule answer screens. Both open the schedule; the other members belong to one screen
 * each, so they do nothing on the other.
 */
interface ShareView : BaseView {
    fun openScheduleDetail(newScheduleId: String?)

    fun finishWithUpdate() {}

    fun onCloseReaction() {}

    fun setAttendanceStatus(member: ScheduleModel.ScheduleMember, status: Int) {}

    fun closeWithResult() {}
}
