/*
 * Tracks touches on a ScrollableListView through coordinate fields on that view, and returns false
 * on every path so it never consumes the event. A press and release that each move under 10 pixels
 * count as a tap, which hides the soft keyboard and focuses the touched view. Moves in between
 * report the vertical distance to the scroll listener.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ScrollableListTouchListener implements View.OnTouchListener {

    public final ScrollableListView scrollView;

    public ScrollableListTouchListener(final ScrollableListView scrollView) {
        this.scrollView = scrollView;
    }

     @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.scrollView.touchStartY = event.getX();
            this.scrollView.prevY = event.getY();
        }
        else if (action == MotionEvent.ACTION_UP) {
            this.scrollView.touchStartX = event.getX();
            this.scrollView.currentY = event.getY();
            // A press at (100, 200) and a release at (105, 207) give 5 and 7, both under 10, so
            // this is a tap. A gap of 10 or more on either axis leaves the keyboard alone.
            if (!(Math.abs(this.scrollView.touchStartX - this.scrollView.touchStartY) < 10.0f)) {
                return false;
            }
            if (!(Math.abs(this.scrollView.currentY - this.scrollView.prevY) < 10.0f)) {
                return false;
            }
            final InputMethodManager imm = (InputMethodManager) this.scrollView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.requestFocus();
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            if (this.scrollView.scrollListener != null) {
                this.scrollView.currentY = event.getY();
                // prevY is set only on press, so the distance is measured from the press. Pressing
                // at y 200 and moving to 230, then 260, reports 30, then 60.
                this.scrollView.scrollListener.onScrolled(this.scrollView.currentY - this.scrollView.prevY);
            }
        }
        return false;
    }
}
