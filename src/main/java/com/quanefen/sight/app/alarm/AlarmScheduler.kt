package com.quanefen.sight.app.alarm

/** The schedule reminders (ItemSelectHandler cancels one under this name). */
typealias AlarmScheduler = app.alarm.AlarmUtil
