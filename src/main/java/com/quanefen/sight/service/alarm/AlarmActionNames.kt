package com.quanefen.sight.service.alarm

import app.alarm.AlarmScheduler

/** Cancels the alarm with the system and stores it as off (the stop-repeat action). */
fun AlarmScheduler.resetAlarm(aid: String) = AlarmScheduler.resetAlarm(aid)
