package app.listener

import app.data.FirestoreChatRoomData
import model.ScheduleInfo

interface ScheduleView : BaseView {
    fun clearSchedules()

    fun showSchedule(schedule: ScheduleInfo.Schedule)

    fun addSchedule(schedule: ScheduleInfo.Schedule)

    /**
     * Takes non-null strings, matching TagEditView.setTags.
     */
    fun setTags(tags: List<String>)

    fun updateSchedule(schedule: ScheduleInfo.Schedule)

    fun setScheduleEnabled(enabled: Boolean)

    fun showRoom(room: FirestoreChatRoomData)

    fun removeSchedule(schedule: ScheduleInfo.Schedule)

    fun selectSchedule(schedule: ScheduleInfo.Schedule)

    /**
     * Same signature as ItemView.finishItem.
     */
    fun finishItem()

    fun setEditable(editable: Boolean)
}
