package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.chatlog.AlarmSetting
import app.db.repo.AlarmRepository
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.quanefen.sight.common.util.AlarmScheduler as ExactAlarms

/**
 * The schedule reminders kept with AlarmManager, one broadcast per schedule: its action is the
 * sid and its type "schedule", as the schedule list matches them when it cancels one.
 */
object AlarmUtil {

    private fun reminder(context: Context, sid: String) = Intent(context, AlarmReceiver::class.java).apply {
        type = "schedule"
        action = sid
    }

    /** Sets every stored reminder that is still ahead. */
    fun resetAlarms(context: Context) {
        val now = System.currentTimeMillis()
        AlarmRepository.loadAlarmsFrom(now)?.forEach {
            val setting = it as AlarmSetting
            if (setting.reminderAt > now) {
                ExactAlarms.scheduleExactAlarm(reminder(context, setting.id), setting.reminderAt)
            }
        }
    }

    /** Cancels the pending reminder of one schedule. */
    fun cancelAlarm(context: Context, sid: String) {
        val broadcast = PendingIntent.getBroadcast(context, 0, reminder(context, sid), PendingIntent.FLAG_IMMUTABLE)
        (context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(broadcast)
        broadcast.cancel()
    }

    fun cancelAccount(context: Context, sid: String) = cancelAlarm(context, sid)

    /** Cancels every stored reminder and every Eorzea alarm. */
    fun cancelAll(context: Context) {
        AlarmRepository.loadAlarmsFrom(0)?.forEach { cancelAlarm(context, (it as AlarmSetting).id) }
        AlarmScheduler.rescheduleAll()
    }
}
