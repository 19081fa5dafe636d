/*
 * For the txt_input view, stops the parent from intercepting touches until the finger lifts; no
 * touch event is ever consumed.
 */
package app.menu;

import android.view.MotionEvent;
import android.view.View;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

public final class InputTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int viewId = view.getId();
        if (viewId != R.id.txt_input) {
            return false;
        }

        // This runs on every event of the gesture, not only on the down event, so the parent
        // cannot take over partway through a drag.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        switch (MotionEvent.ACTION_MASK & event.getAction()) {
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        return false;
    }
}
