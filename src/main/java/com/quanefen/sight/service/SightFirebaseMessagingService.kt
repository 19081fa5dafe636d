package com.quanefen.sight.service

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.firebase.messaging.FirebaseMessagingService
import com.quanefen.sight.SightApplication
import notification.NotificationChannels

/**
 * Receives the push messages.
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
}
