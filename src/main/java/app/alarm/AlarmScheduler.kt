/*
 * Computes alarm trigger times against three time bases (server clock, device local clock, and the
 * 4200-second Eorzean day) and keeps stored alarm records in step with system alarms.
 * refreshAlarms reads the session's alarms from the database and uses isDue and computeNextTime to
 * roll elapsed repeating alarms forward. It then writes them back and registers them through
 * scheduleAlarm, while elapsed one-shot alarms are only deactivated. The companion's intents share
 * the "eorzea_alarm" type and use the alarm's areaId as action, so scheduleAlarm, cancelAlarm and
 * isAlarmSet address the same broadcast for a given id. computeAlarmCalendar does the calendar
 * math for the server and local bases, and the Eorzean base is computed in plain seconds.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import source.AppDbUtilsImpl
import app.db.SightDatabaseProvider
import app.dto.EorzeaAlarmDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.AlarmUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.quanefen.sight.usecase.HomeClockUseCase
import java.util.Calendar
import java.util.TimeZone

class AlarmScheduler {
    /**
     * Source of the server clock through calculateServerTime, which is called again on each use
     * rather than stored.
     */
    val clockUseCase = HomeClockUseCase(AppDbUtilsImpl())
    /**
     * When non-null, replaces the calculateServerTime lookup as the base instant in
     * computeNextTime and isDue.
     */
    var cachedMillis: Long? = null

    // One Eorzean day in real seconds
    val dayLengthSeconds = 4200
    /**
     * 4200 / 24 = 175 real seconds per Eorzean hour; the 2.9166667 factor below is 175 / 60, the
     * real seconds per Eorzean minute.
     */
    val ratioPerHour = dayLengthSeconds * 1f / 24

    /**
     * With no session key the chain yields null and nothing happens; lookahead is in seconds and
     * only affects the "et" branch of computeNextTime.
     */
    fun refreshAlarms(lookahead: Int) {
        SightApplication.instance.sessionKey?.let { SightDatabaseProvider.getInstance().getDatabase().alarmDao().findAlarms(it) }
            ?.map {
                if (it.active && it.repeat) {
                    // isDue skips alarms whose base needs a server time that is unavailable, where
                    // computeNextTime would otherwise produce 0.
                    if (it.reserveTime < System.currentTimeMillis() && isDue(it.baseTime)) {
                        val nextTime = computeNextTime(it.hours, it.mins, it.minutesBefore, lookahead, it.baseTime, it.repeat)
                        it.supposedTime = nextTime
                        it.reserveTime = nextTime
                        SightDatabaseProvider.getInstance().getDatabase().alarmDao().updateAlarm(it)
                        scheduleAlarm(it)
                    }
                }

                // One-shot alarms whose time has passed are switched off and cleared, not
                // rescheduled.
                if (it.active && !it.repeat) {
                    if (it.reserveTime < System.currentTimeMillis()) {
                        it.active = false
                        it.reserveTime = 0
                        SightDatabaseProvider.getInstance().getDatabase().alarmDao().updateAlarm(it)
                    }
                }
            }
    }

    fun computeNextTime(
        hour: Int,
        minute: Int,
        minutesBefore: Int,
        lookahead: Int,
        baseTime: String,
        repeat: Boolean,
    ): Long {
        val baseMillis = cachedMillis ?: clockUseCase.calculateServerTime()
        return when (baseTime) {
            "st" -> {
                // A zero base means no server time, so no trigger time can be given.
                if (baseMillis != 0L) {
                    // The UTC zone makes the alarm's hour and minute count as UTC on the server
                    // clock.
                    val calSt = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                        timeInMillis = baseMillis
                    }
                    val scheduledTime = computeAlarmCalendar(calSt, hour, minute, minutesBefore, repeat).timeInMillis
                    // The result is mapped onto the device clock by removing the
                    // server-minus-device offset; a server 5000 ms ahead gives a trigger 5000 ms
                    // earlier locally.
                    val differenceMs = clockUseCase.calculateServerTime() - System.currentTimeMillis()
                    scheduledTime - differenceMs
                } else {
                    0L
                }
            }

            "lt" -> {
                // The device's default time zone, so hour and minute are local wall-clock values.
                val calLt = Calendar.getInstance().apply {
                    timeInMillis = System.currentTimeMillis()
                }
                computeAlarmCalendar(calLt, hour, minute, minutesBefore, repeat).timeInMillis
            }

            "et" -> {
                // Unless the Eorzea base setting is "st", the device clock is used; the UTC zone
                // does not change timeInMillis.
                val baseFormattedTime = if (SettingUtil.getEorzeaBaseTime() != "st") {
                    Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
                } else {
                    baseMillis
                }
                if (baseFormattedTime == 0L) {
                    0L
                } else {
                    // Start of the current Eorzean day plus the alarm's offset within it, in real seconds
                    val eorzeaSeconds = baseFormattedTime / 1000
                    // Start of the current Eorzean day in seconds, e.g. 10000 s gives 10000 - 1600
                    // = 8400.
                    val xoffset = eorzeaSeconds - eorzeaSeconds % dayLengthSeconds
                    // For 6:30 this is 30*2.9166667 + 6*175 = 1137.5, truncated to 1137, so 8400 +
                    // 1137 = 9537; the advance notice then comes off in real seconds.
                    var xhour = (minute * 2.9166667f + hour * ratioPerHour).toLong() + xoffset
                    xhour -= minutesBefore * 60
                    // With eorzeaSeconds 10000, lookahead 0 and 9537: diff 463, 463/4200 = 0, so
                    // one 4200 s day is added to give 13737, and the line below turns this into
                    // device-clock millis.
                    if (xhour < eorzeaSeconds + lookahead) {
                        val diff = eorzeaSeconds - xhour
                        xhour += (diff / dayLengthSeconds + 1) * dayLengthSeconds
                    }
                    (xhour - (eorzeaSeconds - System.currentTimeMillis() / 1000)) * 1000L
                }
            }

            else -> {
                // Any unrecognised base yields 0.
                0L
            }
        }
    }

    fun isDue(baseTime: String): Boolean {
        val baseMillis = cachedMillis ?: clockUseCase.calculateServerTime()
        // Returns false only when there is no server time and the alarm's base depends on it;
        // every other case counts as due.
        if (baseMillis <= 0) {
            // Without a server time, server-time alarms and Eorzea alarms not based on local time can't be computed
            val isLTEorzea = (SettingUtil.getEorzeaBaseTime() == "lt")
            if (!isLTEorzea && baseTime == "et")
                return false
            if (baseTime == "st")
                return false
        }
        return true
    }

    companion object {
        // Cancels pending alarms and deactivates all of the user's alarms
        fun rescheduleAll() {
            // orEmpty makes a missing session a no-op; only alarms still in the future are
            // cancelled with the system, but every alarm is deactivated.
            SightApplication.instance.sessionKey?.let {
                SightDatabaseProvider.getInstance().getDatabase().alarmDao().findAlarms(
                    SightApplication.instance.sessionKey!!
                )
            }.orEmpty().map {
                if (it.reserveTime > System.currentTimeMillis()) {
                    cancelAlarm(it.areaId)
                }
                it.active = false
                it.reserveTime = 0
                SightDatabaseProvider.getInstance().getDatabase().alarmDao().updateAlarm(it)
            }
        }

        /**
         * The system alarm is cancelled before the stored record is cleared and saved.
         */
        fun resetAlarm(aid: String) {
            if (aid.isEmpty()) return
            cancelAlarm(aid)
            val alarm = SightDatabaseProvider.getInstance().getDatabase().alarmDao().findAlarm(aid)
            alarm.active = false
            alarm.reserveTime = 0
            SightDatabaseProvider.getInstance().getDatabase().alarmDao().updateAlarm(alarm)
        }

        fun isAlarmSet(aid: String): Boolean {
            // Built with the same component, type and action as scheduleAlarm's intent; extras
            // play no part in PendingIntent matching.
            val intent = Intent(SightApplication.instance.applicationContext, AlarmReceiver::class.java).run {
                type = "eorzea_alarm"
                action = aid
                this
            }
            // FLAG_NO_CREATE returns null instead of creating, so a non-null result means a
            // matching broadcast with request code 0 exists.
            return PendingIntent.getBroadcast(
                SightApplication.instance.applicationContext,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE,
            ) != null
        }

        fun computeNextTimeFor(
            scheduler: AlarmScheduler,
            hour: Int,
            minute: Int,
            baseTime: String,
            minutesBefore: Int,
            repeat: Boolean,
        ): Long {
            // Passes a lookahead of 0.
            return scheduler.computeNextTime(hour, minute, minutesBefore, 0, baseTime, repeat)
        }

        fun computeAlarmCalendar(
            startTime: Calendar,
            hour: Int,
            minute: Int,
            minutesBefore: Int,
            repeat: Boolean,
        ): Calendar {
            // Both are clones, so the caller's calendar is not changed; startDate keeps the
            // original instant while alarmTime is moved.
            val startDate = startTime.clone() as Calendar
            val alarmTime = startTime.clone() as Calendar
            alarmTime.apply {
                if (!repeat) {
                    val tmpHour = get(Calendar.HOUR_OF_DAY)
                    val tmpMinutes = get(Calendar.MINUTE)
                    // An exact match also moves to the next day, so a one-shot target is never the
                    // start instant itself.
                    if (tmpHour > hour || tmpHour == hour && tmpMinutes >= minute) {
                        add(Calendar.DAY_OF_YEAR, 1)
                    }
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                } else {
                    // Repeating alarms ignore hour and fire at the given minute of the current or
                    // next hour.
                    val tmpMinutes = get(Calendar.MINUTE)
                    if (tmpMinutes >= minute) {
                        add(Calendar.HOUR_OF_DAY, 1)
                    }
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
            }
            // E.g. start 10:00, one-shot 10:20, 30 min notice: 09:50 is not after 10:00, so the
            // else branch gives tomorrow 09:50; repeating minute 5 from 10:50 with 10 min notice
            // gives 10:55.
            if (alarmTime.timeInMillis - minutesBefore * 60 * 1000L > startDate.timeInMillis) {
                // Alarm is still ahead: only apply the advance notice
                alarmTime.add(Calendar.MINUTE, -1 * minutesBefore)
            } else {
                // Alarm has already passed: move to the next hour (repeat) or the next day
                if (repeat) {
                    alarmTime.add(Calendar.HOUR_OF_DAY, 1)
                } else {
                    alarmTime.add(Calendar.DAY_OF_YEAR, 1)
                }
                alarmTime.add(Calendar.MINUTE, -minutesBefore)
            }
            return alarmTime
        }

        /**
         * The areaId action gives each alarm its own PendingIntent identity, and reserveTime is
         * the trigger instant.
         */
        fun scheduleAlarm(it: EorzeaAlarmDto) {
            val intent = Intent(SightApplication.instance.applicationContext, AlarmReceiver::class.java).run {
                type = "eorzea_alarm"
                action = it.areaId
                putExtra("ALARM_ID", it.areaId)
                this
            }
            AlarmUtil.scheduleExactAlarm(intent, it.reserveTime)
        }

        /** Sets the stored schedule reminders (see AlarmUtil.resetAlarms). */
        fun scheduleAlarm(context: Context) = app.alarm.AlarmUtil.resetAlarms(context)

        /**
         * The intent matches scheduleAlarm's; cancelling both the system registration and the
         * PendingIntent means a later isAlarmSet for this id finds nothing.
         */
        fun cancelAlarm(areaId: String) {
            val intent = Intent(SightApplication.instance.applicationContext, AlarmReceiver::class.java).run {
                type = "eorzea_alarm"
                action = areaId
                putExtra("ALARM_ID", areaId)
            }
            val alarmManager =
                SightApplication.instance.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            val pendingIntent = PendingIntent.getBroadcast(
                SightApplication.instance.applicationContext,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE,
            )
            pendingIntent?.let {
                alarmManager?.let { manager ->
                    manager.cancel(it)
                    pendingIntent.cancel()
                }
            }
        }
    }
}
