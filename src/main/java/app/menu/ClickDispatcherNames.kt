package app.menu

import app.blocklist.ScheduleMemberViewModel
import app.dto2.ScheduleModel
import app.presenter.ScheduleController

// The names kind 13 of ClickDispatcher uses for the schedule detail screen's members.

/** The schedule the detail screen shows. */
val ScheduleMemberViewModel.currentDetail: ScheduleModel.Schedule? get() = currentGroup

/** The id of the series the schedule belongs to. */
val ScheduleModel.Schedule.groupId: String? get() = parentSid

/** Cancels the given occurrences; an empty group id means the schedule stands alone. */
fun ScheduleController.updateParticipants(groupId: String, sid: String, sids: List<String>) =
    cancelSchedules(groupId.ifEmpty { null }, sid, sids)
