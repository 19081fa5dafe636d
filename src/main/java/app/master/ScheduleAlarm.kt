package app.master

/** A reminder choice of the master data, as the schedule detail screen names it. */
typealias ScheduleAlarm = app.model.ScheduleAlarm
