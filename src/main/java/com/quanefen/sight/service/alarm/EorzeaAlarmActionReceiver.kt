/*
 * Handles alarm broadcasts for stopping, stopping the repeat, and deleting, and sends each to
 * shared companion helpers, which can be called without a receiver instance. Every action releases
 * the player, wake lock and pending stop callback held in ChatItemHolder, and closes the alarm
 * screen on the current activity. Stop and stop-repeat also cancel the notification, and
 * stop-repeat first resets the alarm's schedule through AlarmScheduler.
 */
package com.quanefen.sight.service.alarm

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.alarm.AlarmScheduler
import player.ChatItemHolder
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.HomeActivity

/**
 * アラーム アクションレシーバー
 *
 * アラームの停止・繰り返し停止・削除の[Broadcast]イベントを受け取り処理を行う。
 *
 * アラーム停止系操作は同じ処理となるため、[ChatItemHolder]で保持しているリソースを解放し、
 * 繰り返し停止の場合は設定変更も実施する。
 *
 */
class EorzeaAlarmActionReceiver : BroadcastReceiver() {

    companion object {

        /**
         * アラームの停止処理
         *
         * ChatItemHolderで保持している端末の操作系リソースを解放する
         * @see [ChatItemHolder]
         */
        fun stopAlarm(
            intent: Intent?,
        ) {
            // アラーム鳴動に必要な端末リソースを解放する
            val alarmId = intent!!.getStringExtra("ALARM_ID")
            // Playback is stopped only while it is playing, but the player is always released and
            // the shared reference cleared, so the next alarm starts from a fresh player.
            ChatItemHolder.mediaPlayer?.let {
                if (it.isPlaying) {
                    it.stop()
                }
                it.release()
                ChatItemHolder.mediaPlayer = null
            }

            ChatItemHolder.wakeLock?.let {
                // Releasing only while held avoids the exception Android throws when a wake lock
                // that is not held is released.
                if (it.isHeld) {
                    it.release()
                }
                ChatItemHolder.wakeLock = null
            }

            ChatItemHolder.handler?.let {
                // Removes the pending stopRunnable so it cannot fire after the alarm has already
                // been stopped.
                it.removeCallbacks(ChatItemHolder.stopRunnable)
                ChatItemHolder.handler = null
            }
        }

        /**
         * アラーム通知が表示されている場合通知を消す
         */
        fun cancelAlarmNotification(context: Context?, intent: Intent?) {
            val alarmId = intent?.getStringExtra("ALARM_ID")
            // A missing extra gives 0, so notificationId is null only when the intent itself is
            // null. The alarm ID is used as the tag, so it and the ID must match those used when
            // the notification was posted.
            val notificationId = intent?.getIntExtra("NOTIFICATION_ID", 0)
            if (context == null || notificationId == null) return
            val notificationManager =
                context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
            notificationManager.cancel(alarmId, notificationId)
        }

        /**
         * アラーム鳴動中画面を閉じる
         */
        fun dismissAlarmScreen() {
            val tracker = SightApplication.instance.activityTracker
            // Only these two foreground activities are handled; on any other activity, or none,
            // nothing happens.
            when (val activity = tracker.currentActivity) {
                is HomeActivity -> activity.clearAlarmOverlay()
                is EorzeaAlarmActivity -> {
                    activity.viewModel.run {
                        alarmState.value = 0
                        reset()
                    }
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "EORZEA_ALARM_STOP" -> {
                stopAlarm(intent)
                cancelAlarmNotification(context, intent)
                // アラーム表示画面を閉じる
                dismissAlarmScreen()
            }

            "EORZEA_ALARM_STOP_REPEAT" -> {
                // The string template turns a missing extra into the text "null" instead of a null
                // value.
                val id = "${intent!!.getStringExtra("ALARM_ID")}"
                // Resets the schedule before the resources are released, then follows the same
                // steps as a plain stop.
                AlarmScheduler().resetAlarm(id)
                stopAlarm(intent)
                cancelAlarmNotification(context, intent)
                // アラーム表示画面を閉じる
                dismissAlarmScreen()

            }

            "EORZEA_ALARM_DELETE" -> {
                // Delete releases resources and closes the screen but does not cancel the
                // notification.
                stopAlarm(intent)
                // アラーム表示画面を閉じる
                dismissAlarmScreen()
            }
        }
    }

}
