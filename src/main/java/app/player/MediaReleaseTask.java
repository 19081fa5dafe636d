/*
 * Releases the shared MediaPlayer, wake lock and handler held in ChatItemHolder's static fields,
 * stopping playback first and clearing each field so later runs skip what is already gone.
 */
package app.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

public final class MediaReleaseTask implements Runnable {
    @Override
    public final void run() {
        MediaPlayer mp = ChatItemHolder.mediaPlayer;
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            ChatItemHolder.mediaPlayer = null;
        }
        PowerManager.WakeLock wl = ChatItemHolder.wakeLock;
        if (wl != null) {
            // isHeld is checked first because releasing a wake lock that is not held throws.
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
    }
}
