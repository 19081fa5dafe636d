/*
 * Declares a screen's schedule calls: show, add, update, remove and select one schedule, or clear
 * them all. It also covers tags, the room, and the enabled and editable flags.
 */
package app.listener

import app.data.FirestoreChatRoomData
import app.dto2.ScheduleModel

interface ScheduleView : BaseView {
    fun clearSchedules()

    fun showSchedule(schedule: ScheduleModel.Schedule)

    fun addSchedule(schedule: ScheduleModel.Schedule)

    fun setTags(tags: List<String>)

    fun updateSchedule(schedule: ScheduleModel.Schedule)

    fun setScheduleEnabled(enabled: Boolean)

    fun showRoom(room: FirestoreChatRoomData)

    fun removeSchedule(schedule: ScheduleModel.Schedule)

    fun selectSchedule(schedule: ScheduleModel.Schedule)

    fun finishItem()

    fun setEditable(editable: Boolean)
}
