package app.alarm

/** The schedule reminders under the name the detail screen uses. */
typealias AlarmHelper = AlarmUtil
