package com.quanefen.sight.dto.request

import app.dto2.ScheduleModel

/**
 * Groups the schedule request bodies.
 */
class ScheduleRequest {
    data class CloseSchedules(
        val scheduleIds: List<String>,
        val force: Boolean
    )

    data class CreateSchedules(
        val calendarId: String,
        val slotCount: Int,
        val name: String,
        val memberCids: List<String>,
        val members: List<ScheduleModel.ScheduleMember>,
        val recurrence: ScheduleModel.RecurrenceRule?,
        val reminder: ScheduleModel.ReminderSetting
    )
}
