/*
 * Tracks a list's scroll state and sends messages to the shared image loader's dispatcher handler.
 * A fling sends message 11 at once. Idle or touch scrolling (states 0 and 1) schedules a check one
 * second later.
 */
package app.ui;

import android.os.Handler;
import android.widget.AbsListView;

import app.image.ImageLoader;

public final class ScrollListener implements AbsListView.OnScrollListener {
    public final ImageLoader dataManager;
    public int scrollState;

    public ScrollListener() {
        this.dataManager = ImageLoader.getInstance();
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, int scrollState) {
        // Stored so the delayed runnable reads the latest state, not the state at the time it was
        // posted.
        this.scrollState = scrollState;
        if (scrollState != 0 && scrollState != 1) {
            Handler varHandler = this.dataManager.dispatcher.handler;
            varHandler.sendMessage(varHandler.obtainMessage(11, "character"));

        } else {
            // Sends message 12 only if the list is idle one second later.
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    int currentState = ScrollListener.this.scrollState;
                    if (currentState == 0) {
                        Handler varHandler = ScrollListener.this.dataManager.dispatcher.handler;
                        varHandler.sendMessage(varHandler.obtainMessage(12, "character"));

                    }
                }
            }, 1000L);
        }

    }
}
