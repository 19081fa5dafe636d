/*
 * The mode, fixed at construction, sets the behavior: modes 1 to 3 swallow only move events, and
 * any other mode stops the parent from intercepting.
 */
package app.menu

import android.view.MotionEvent
import android.view.View

class TouchDispatchListener(private val mode: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = when (mode) {
        // consume only move gestures
        1 -> event.actionMasked == MotionEvent.ACTION_MOVE
        2 -> event.actionMasked == MotionEvent.ACTION_MOVE
        3 -> event.actionMasked == MotionEvent.ACTION_MOVE
        // keep the parent from intercepting the gesture
        0 -> {
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the event to the view's own handling.
            false
        }
        else -> {
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
    }
}
