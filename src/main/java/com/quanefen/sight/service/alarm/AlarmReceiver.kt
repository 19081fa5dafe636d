package com.quanefen.sight.service.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.alarm.AlarmScheduler
import app.db.SightDatabaseProvider
import app.db.repo.AlarmRepository
import app.db.repo.ScheduleRepository
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.StringConstants

/**
 * Fires the alarms set through AlarmManager; the action is the id. An "eorzea_alarm" opens the
 * alarm screen over a notification, and then repeating alarms get their next time and one-shot
 * alarms are switched off. A "schedule" reminder posts a notification that opens the schedule and
 * drops the stored reminder.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.action ?: return
        when (intent.type) {
            "eorzea_alarm" -> ringEorzeaAlarm(context, id)
            "schedule" -> remindSchedule(context, id)
        }
    }

    private fun ringEorzeaAlarm(context: Context, aid: String) {
        val alarm = SightDatabaseProvider.getInstance().getDatabase().alarmDao().findAlarm(aid)
        val title = context.getString(R.string.app_name)
        val screen = Intent(context, EorzeaAlarmNotificationActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(StringConstants.EXTRA_ALARM_ID, aid)
            putExtra(StringConstants.EXTRA_TITLE, title)
            putExtra(StringConstants.EXTRA_MESSAGE, alarm.description)
            putExtra(StringConstants.EXTRA_REPEATABLE, alarm.repeat)
        }
        notify(context, aid, title, alarm.description, screen, true)
        AlarmScheduler().refreshAlarms(0)
    }

    private fun remindSchedule(context: Context, sid: String) {
        AlarmRepository.deleteAlarmSettings(sid)
        val title = ScheduleRepository.find(sid)?.title ?: return
        val detail = Intent(context, ScheduleDetailActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("SID", sid)
        }
        notify(context, sid, context.getString(R.string.app_name), title, detail, false)
    }

    /** One notification per id (the id is its tag), on the alarm channel. */
    private fun notify(context: Context, tag: String, title: String, text: String, open: Intent, fullScreen: Boolean) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val pending = PendingIntent.getActivity(
            context, tag.hashCode(), open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_kupo)
            .setContentTitle(title)
            .setContentText(text)
            .setCategory(if (fullScreen) NotificationCompat.CATEGORY_ALARM else NotificationCompat.CATEGORY_REMINDER)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pending)
        if (fullScreen) {
            builder.setFullScreenIntent(pending, true)
        }
        manager.notify(tag, NOTIFICATION_ID, builder.build())
    }

    companion object {
        const val CHANNEL_ID = "alarm_channel_id"
        const val NOTIFICATION_ID = 0
    }
}
