package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The notification channel of the push messages.
 */
object NotificationChannels {
    const val PUSH_CHANNEL_ID = "push_channel_id"

    /**
     * Creating a channel that exists again only updates its name.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannels(manager: NotificationManager) {
        val name = SightApplication.instance.getString(R.string.app_name)
        manager.createNotificationChannel(
            NotificationChannel(PUSH_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
        )
    }
}
