/*
 * Runs one cleanup step on the shared playback state kept in static fields of ChatItemHolder,
 * chosen by the action code; any action other than 0 does nothing.
 */
package app.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

/**
 * The action picks the work: 0 releases the shared player, wake lock and handler.
 */
public final class MediaCleanupDispatcher implements Runnable {
    public final int action;

    public MediaCleanupDispatcher(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // The shrinker's library cases (datatransport and Crashlytics internals) are left out.
        switch(this.action) {
            case 0:
                {
                    MediaPlayer mp = ChatItemHolder.mediaPlayer;
                    // Each field is checked for null and set to null after release, so a second
                    // run finds nothing left and does no work.
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.stop();
                        }
                        mp.release();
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
                        // Pending cleanupTask callbacks are removed before the handler reference
                        // is dropped, so none of them fire after the teardown.
                        mh.removeCallbacks(ChatItemHolder.cleanupTask);
                        ChatItemHolder.handler = null;
                    }
                    break;
                }
        }
    }
}
