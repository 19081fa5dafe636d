package app.player

import android.media.MediaPlayer
import android.os.Handler
import android.os.PowerManager

/**
 * What a ringing alarm holds: the player, the wake lock that keeps it going and the handler
 * that runs [stopRunnable] when the ringing time is up. A stop releases each and clears it.
 */
object AlarmSoundPlayer {
    var mediaPlayer: MediaPlayer? = null
    var wakeLock: PowerManager.WakeLock? = null
    var handler: Handler? = null

    // Ends the ringing: the same teardown as a stop click.
    val stopRunnable: Runnable = Runnable {
        mediaPlayer?.let { if (it.isPlaying) it.stop(); it.release() }
        mediaPlayer = null
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
        handler = null
    }
}
