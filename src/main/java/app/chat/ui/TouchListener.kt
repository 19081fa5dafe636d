package app.chat.ui

import android.view.MotionEvent
import android.view.View

/**
 * Touch handling by kind. 1: the text of a bottom sheet scrolls by itself, so while a finger is
 * down the sheet's parents must not take the drag.
 */
class TouchListener(private val owner: Any, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            1 -> view.parent?.requestDisallowInterceptTouchEvent(
                event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL
            )
        }
        // Unconsumed, so the view still scrolls and clicks.
        return false
    }
}
