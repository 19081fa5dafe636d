/*
 * Touch listener that returns true for move events, so drags stop here, while down, up and other
 * actions fall through to the view's own handling.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

public final class ScheduleDetailTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, android.view.MotionEvent motionEvent) {
        // Only move events are consumed.
        return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
    }
}
