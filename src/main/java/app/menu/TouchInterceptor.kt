package app.menu

import android.view.MotionEvent
import android.view.View

/** Keeps a switch from being dragged: move events are consumed, taps still reach it. */
class TouchInterceptor(kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean = event.actionMasked == MotionEvent.ACTION_MOVE
}
