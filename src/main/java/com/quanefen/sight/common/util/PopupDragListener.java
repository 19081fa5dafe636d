/*
 * Shows a popup at the touch point while the finger is down and hides it two seconds after
 * release. A press cancels any pending hide and places the popup at the raw screen coordinates,
 * shifted by the offsets. Release or cancel posts a fresh delayed dismiss on the main-thread
 * handler, so a new press within two seconds keeps the popup up.
 */
package com.quanefen.sight.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupDragListener implements View.OnTouchListener {
    // Alignment 0 shifts by half the offset, 2 by the full offset, any other value not at all
    public final int alignX = 0;
    public final int offsetX;
    public final int alignY = 2;
    public final int offsetY;
    public final PopupWindow popup;
    public final View anchor;
    public final int dismissDelayMs = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PopupDragListener(int offsetX, int offsetY, PopupWindow popup, View anchor) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int screenX = (int) event.getRawX();
                int screenY = (int) event.getRawY();

                // With alignX 0 and alignY 2, raw (500, 800) and offsets (200, 100) give x 400 and
                // y 700.
                int x = screenX - (alignX == 0 ? offsetX / 2 : alignX == 2 ? offsetX : 0);
                int y = screenY - (alignY == 0 ? offsetY / 2 : alignY == 2 ? offsetY : 0);

                handler.removeCallbacksAndMessages(null);
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(popup::dismiss, dismissDelayMs);
                break;
        }
        // Returning true consumes every event, moves included, so the view's own touch handling
        // never runs.
        return true;
    }
}
