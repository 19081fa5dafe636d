/*
 * On any MediaPlayer error, releases the shared ChatItemHolder player, wake lock and handler,
 * whichever player reported the error.
 */
package app.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // The mp argument is not used; the static shared player is the one stopped and released.
        MediaPlayer mediaPlayer = ChatItemHolder.mediaPlayer;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            ChatItemHolder.mediaPlayer = null;
        }
        PowerManager.WakeLock wl = ChatItemHolder.wakeLock;
        if (wl != null) {
            if (wl.isHeld()) {
                wl.release();
            }
            ChatItemHolder.wakeLock = null;
        }
        Handler mh = ChatItemHolder.handler;
        if (mh != null) {
            mh.removeCallbacks(ChatItemHolder.cleanupTask);
            ChatItemHolder.handler = null;
        }
        // Returning false tells MediaPlayer the error was not handled, so its completion listener,
        // if set, is called next.
        return false;
    }
}
