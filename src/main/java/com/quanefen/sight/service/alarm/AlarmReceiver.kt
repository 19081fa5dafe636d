package com.quanefen.sight.service.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import app.alarm.AlarmScheduler
import app.blocklist.SoundSelectViewModel
import app.player.ChatItemHolder
import app.player.PlayerErrorListener
import app.db.SightDatabaseProvider
import app.db.repo.AlarmRepository
import app.db.repo.ScheduleRepository
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.StringConstants

/**
 * Fires the alarms set through AlarmManager; the action is the id. An "eorzea_alarm" rings its
 * sound and opens the alarm screen over a notification (whose actions stop it), and then
 * repeating alarms get their next time and one-shot alarms are switched off. A "schedule" reminder posts a notification that opens the schedule and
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
        notify(context, aid, title, alarm.description, screen, true, alarm.repeat)
        ring(context, alarm.sound)
        AlarmScheduler().refreshAlarms(0)
    }

    /**
     * Plays the alarm's sound on the alarm stream, looping, with a wake lock, until a stop or
     * until [RING_MILLIS] have passed (the holder's cleanup task). A sound the list lacks is silent.
     */
    private fun ring(context: Context, sound: String) {
        val resource = SoundSelectViewModel().findSoundByKey(sound)?.resource ?: return
        // A ringing alarm gives way to the new one.
        ChatItemHolder.cleanupTask.run()
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        ChatItemHolder.wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sight:eorzea_alarm").apply {
            acquire(RING_MILLIS)
        }
        ChatItemHolder.mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            )
            setDataSource(context, Uri.parse("android.resource://${context.packageName}/$resource"))
            isLooping = true
            setOnErrorListener(PlayerErrorListener())
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
        ChatItemHolder.handler = Handler(Looper.getMainLooper()).apply {
            postDelayed(ChatItemHolder.cleanupTask, RING_MILLIS)
        }
    }

    /** A broadcast to [EorzeaAlarmActionReceiver] for the alarm's notification. */
    private fun action(context: Context, tag: String, name: String): PendingIntent {
        val intent = Intent(context, EorzeaAlarmActionReceiver::class.java).apply {
            action = name
            putExtra(StringConstants.EXTRA_ALARM_ID, tag)
            putExtra("NOTIFICATION_ID", NOTIFICATION_ID)
        }
        return PendingIntent.getBroadcast(
            context, (tag + name).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun remindSchedule(context: Context, sid: String) {
        AlarmRepository.deleteAlarmSettings(sid)
        val title = ScheduleRepository.find(sid)?.title ?: return
        val detail = Intent(context, ScheduleDetailActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("SID", sid)
        }
        notify(context, sid, context.getString(R.string.app_name), title, detail, false, false)
    }

    /** One notification per id (the id is its tag), on the alarm channel. */
    private fun notify(context: Context, tag: String, title: String, text: String, open: Intent, fullScreen: Boolean, repeat: Boolean) {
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
            // An Eorzea alarm: its ringing stops from the notification too; a swipe stops it.
            builder.setFullScreenIntent(pending, true)
                .addAction(0, context.getString(R.string.alarm_notification_stop), action(context, tag, "EORZEA_ALARM_STOP"))
                .setDeleteIntent(action(context, tag, "EORZEA_ALARM_DELETE"))
            if (repeat) {
                builder.addAction(0, context.getString(R.string.alarm_notification_stop_repeat),
                    action(context, tag, "EORZEA_ALARM_STOP_REPEAT"))
            }
        }
        manager.notify(tag, NOTIFICATION_ID, builder.build())
    }

    companion object {
        const val CHANNEL_ID = "alarm_channel_id"
        const val NOTIFICATION_ID = 0

        /** How long an alarm rings when nobody stops it. */
        const val RING_MILLIS = 60_000L
    }
}
