package notify

import android.app.Notification
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat

/**
 * Builds a notification for [channelId]. The icon and vibration are set on [notification]'s own
 * fields; build() carries them over with the title, text, priority and sound.
 */
class NotificationBuilder(context: Context, channelId: String) {
    private val builder = NotificationCompat.Builder(context, channelId)

    val notification = Notification()

    var priority: Int = NotificationCompat.PRIORITY_DEFAULT

    fun setContentTitle(title: CharSequence?): NotificationBuilder = apply { builder.setContentTitle(title) }

    fun setContentText(text: CharSequence?): NotificationBuilder = apply { builder.setContentText(text) }

    fun setSound(sound: Uri?): NotificationBuilder = apply { builder.setSound(sound) }

    fun build(): Notification = builder
        .setSmallIcon(notification.icon)
        .setVibrate(notification.vibrate)
        .setPriority(priority)
        .build()
}
