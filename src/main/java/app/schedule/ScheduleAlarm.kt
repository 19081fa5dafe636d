package app.schedule

/** A schedule's stored reminder, as the schedule list keeps them by sid. */
typealias ScheduleAlarm = app.chatlog.AlarmSetting
