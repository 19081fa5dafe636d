package app.chatlog

/**
 * A schedule reminder (t_schedule_alarm_setting): the schedule, when it fires and which reminder
 * choice it came from.
 */
data class AlarmSetting(
    val id: String,
    var reminderAt: Long,
    val settingIndex: Int
) {
    /** The same values under the names the schedule list uses. */
    var alarmTime: Long
        get() = reminderAt
        set(value) { reminderAt = value }
    val setting: Int get() = settingIndex
}
