/*
 * Holds the bodies of the schedule requests as nested data classes, reusing ScheduleModel's
 * member, answer, recurrence and reminder types.
 */
package com.quanefen.sight.dto.request

import app.dto2.ScheduleModel

/**
 * Groups the schedule request bodies.
 */
class ScheduleRequest {
    /**
     * force travels with the ids; CancelSchedules carries the ids alone.
     */
    data class CloseSchedules(
        val scheduleIds: List<String>,
        val force: Boolean
    )

    data class CancelSchedules(
        val scheduleIds: List<String>
    )

    data class CreateSchedules(
        val name: String,
        val count: Int,
        val comment: String,
        val allowedCids: List<String>,
        val members: List<ScheduleModel.ScheduleMember>,
        val recurrence: ScheduleModel.RecurrenceRule?,
        val reminder: ScheduleModel.ReminderSetting?
    )

    /**
     * Repeats the CreateSchedules fields and adds parentSid, isPublic and allowEdit.
     */
    data class UpdateSchedules(
        val parentSid: String,
        val name: String,
        val count: Int,
        val comment: String,
        val allowedCids: List<String>,
        val isPublic: Boolean,
        val allowEdit: Boolean,
        val members: List<ScheduleModel.ScheduleMember>,
        val recurrence: ScheduleModel.RecurrenceRule?,
        val reminder: ScheduleModel.ReminderSetting?
    )

    data class Answers(
        val members: List<ScheduleModel.ScheduleAnswer>
    )

    /**
     * pushStatus is a Boolean here, unlike the String of RetainerVenturePushRequest.
     */
    data class PushNotification(
        val pushStatus: Boolean
    )
}
