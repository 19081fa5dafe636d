/*
 * Schedules a one-shot broadcast of the given intent at a wall-clock time, using the most exact
 * alarm that the OS version and the exact-alarm check allow.
 */
package com.quanefen.sight.common.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.quanefen.sight.SightApplication

object AlarmScheduler {
    fun scheduleExactAlarm(intent: Intent, timeMilliSec: Long) {
        val context = SightApplication.instance.applicationContext
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            alarmManager?.setExact(AlarmManager.RTC_WAKEUP, timeMilliSec, pendingIntent)
        } else {
            if (alarmManager?.let { PlatformApiUtil.canScheduleExact(it) } == true) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMilliSec, pendingIntent)
            } else {
                // Without exact-alarm permission this alarm is inexact and may fire late, even
                // while the device is idle.
                alarmManager?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMilliSec, pendingIntent)
            }
        }
    }
}
