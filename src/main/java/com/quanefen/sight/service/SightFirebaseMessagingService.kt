package com.quanefen.sight.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.db.repo.NewsNotifications
import app.dto2.NewsNotification
import app.request.LoginProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.NotificationBadgeDao
import com.quanefen.sight.view.NewArrivalNewsArticleActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import notification.NotificationChannels
import notify.NotificationBuilder

/**
 * Receives the push messages. A message's data names its kind ("type": chat, schedule or news),
 * the title and body shown, and what it is about (the chat room's "rid"; the schedule's "sid";
 * the news article's "url" and "category"). Each is shown as a notification that opens the app
 * (a news article's opens that article); a schedule's is also kept as a badge on that schedule
 * (ScheduleSettingsAction clears it when the schedule is opened), a news article among the news
 * notifications. A new token is registered with the server.
 */
class SightFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        @JvmStatic
        fun getAppContext(): Context = SightApplication.instance.applicationContext

        /**
         * Makes the channels push notifications are posted to; from API 33 the system asks for the
         * notification permission only once a channel exists.
         */
        @JvmStatic
        fun prepareNotifications() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val manager = getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            NotificationChannels.createChannels(manager)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val title = data["title"] ?: getString(R.string.app_name)
        val body = data["body"].orEmpty()
        when (data["type"]) {
            "schedule" -> data["sid"]?.let { markBadge("schedule", it) }
            "news" -> data["url"]?.let {
                NewsNotifications.saveNotification(NewsNotification(System.currentTimeMillis(), data["category"], it, 0L, title))
            }
        }
        prepareNotifications()
        val url = data["url"]
        // A news push opens its article (which drops it from the stored news); the others open the app
        val open = if (data["type"] == "news" && url != null) Intent(this, NewArrivalNewsArticleActivity::class.java).putExtra("URL", url)
        else Intent(this, SplashActivity::class.java).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val builder = NotificationBuilder(this, NotificationChannels.PUSH_CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
        builder.notification.icon = R.drawable.ic_kupo
        val notification = builder.build()
        // One notification (and one intent) for each message's subject
        val tag = data["type"] + data["rid"] + data["sid"] + url
        notification.contentIntent = PendingIntent.getActivity(this, tag.hashCode(), open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(tag, 0, notification)
    }

    override fun onNewToken(token: String) {
        LoginProvider.getInstance().registerFcmToken(token, disablePresetErrorDialog = true)
    }

    // The id is kept once for its type; the type's count rises with each new id.
    private fun markBadge(type: String, id: String) {
        val appDatabase = AppDatabase.getInstance(applicationContext, AppDatabase.APP_DB) ?: return
        val db = UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            val dao = NotificationBadgeDao(db)
            if (!dao.hasBadgeId(type, id)) {
                dao.addBadgeId(type, id)
                dao.setBadgeCount(dao.getBadgeCount(type) + 1, type)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
