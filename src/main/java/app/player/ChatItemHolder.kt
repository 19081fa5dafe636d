package app.player

import android.media.MediaPlayer
import android.os.Handler
import android.os.PowerManager

/**
 * What a ringing alarm holds: the player, the wake lock that keeps it going and the handler
 * that runs [cleanupTask] when the ringing time is up. A stop releases each and clears it.
 */
object ChatItemHolder {
    @JvmField var mediaPlayer: MediaPlayer? = null
    @JvmField var wakeLock: PowerManager.WakeLock? = null
    @JvmField var handler: Handler? = null

    // Ends the ringing: the same teardown as a stop click.
    @JvmField val cleanupTask: Runnable = MediaReleaseTask()

    /** [cleanupTask] under the name the stop actions use. */
    val stopRunnable: Runnable get() = cleanupTask
}

/** The holder under the name the ringing screen's stop uses. */
typealias AlarmSoundPlayer = ChatItemHolder
