package app.chatlog

/**
 * A schedule reminder (t_schedule_alarm_setting): the schedule, when it fires and which reminder
 * choice it came from.
 */
data class AlarmSetting(
    val id: String,
    val reminderAt: Long,
    val settingIndex: Int
)
