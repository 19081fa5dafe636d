/*
 * Keeps three widget provider instances registered as receivers for ACTION_USER_PRESENT while the
 * service runs as a foreground service. On Android O and later, onCreate makes sure the silent
 * notification channel exists, and it registers the receivers. onStartCommand posts a quiet
 * low-priority notification on that channel and promotes the service to the foreground. onDestroy
 * unregisters the receivers and deletes the channel. All three methods use the same channel id
 * string, so it must match in each.
 */
package com.quanefen.sight.widget

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.content.pm.ServiceInfo
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.compat.AndroidCompat as NotificationChannelRemover
import notify.NotificationBuilder

/**
 * ウィジェットのUI更新用サービス
 */
class ScreenStateService : Service() {
    /**
     * Each provider is held in a field so that the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    @JvmField
    val tomestoneWidget = TomestoneWidgetProvider()
    @JvmField
    val scripWidget = ScripWidgetProvider()
    @JvmField
    val satisfactionWidget = SatisfactionWidgetProvider()

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        // サイレントチャンネル登録（存在確認付き）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Checking the existing channels avoids creating the channel again. The channel name
            // is looked up by resource name.
            if (nm.notificationChannels.none { it.id == "silent_channel_id" }) {
                val name = ResourceLookup.resolveString(applicationContext, "silent_widget_service", null)
                nm.createNotificationChannel(NotificationChannelRemover.createSilentChannel(name))
            }
        }

        val screenStateFilter = IntentFilter().apply {
            addAction(Intent.ACTION_USER_PRESENT)
        }
        registerReceiver(tomestoneWidget, screenStateFilter)
        registerReceiver(scripWidget, screenStateFilter)
        registerReceiver(satisfactionWidget, screenStateFilter)
    }

    override fun onDestroy() {
        // This matches the three registrations in onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(tomestoneWidget)
        unregisterReceiver(scripWidget)
        unregisterReceiver(satisfactionWidget)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.deleteNotificationChannel("silent_channel_id")
            super.onDestroy()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // nullの時は意図的なServiceの開始ではない
        if (intent == null) {
            // With START_STICKY, a service recreated by the system gets a null intent. In that
            // case no notification is posted.
            return START_STICKY
        }

        val title = ResourceLookup.resolveString(applicationContext, "pu061_message_title", null)
        val text = ResourceLookup.resolveString(applicationContext, "pu0XX_message_silent", null)
        val notificationBuilder = NotificationBuilder(this, "silent_channel_id")
        val baseNotification = notificationBuilder.notification
        baseNotification.icon = R.mipmap.ic
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(text)
        // 低優先度
        notificationBuilder.priority = -1
        // An empty vibration pattern and a null sound keep the notification silent where
        // per-notification settings apply rather than channel settings.
        baseNotification.vibrate = LongArray(0)
        notificationBuilder.setSound(null)

        val notification = notificationBuilder.build()
        // Both branches use notification id 1. On Android S and later, the overload with
        // FOREGROUND_SERVICE_TYPE_MANIFEST applies the service types declared in the manifest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            startForeground(1, notification)
        } else {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        }

        return START_STICKY
    }
}
