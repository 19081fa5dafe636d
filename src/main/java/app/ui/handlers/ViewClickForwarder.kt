package app.ui.handlers

import android.view.View
import animation.ActionCallback

/**
 * Action callback that forwards the action to the click listener with the stored view.
 */
class ViewClickForwarder(
    private val listener: BlockListClickListener,
    private val view: View
) : ActionCallback {
    /**
     * Only a completed action forwards the click to the listener; cancel and start do nothing.
     */
    override fun onPositive() {
        listener.onClick(view)
    }

    override fun onNegative() {
        // no-op
    }

    override fun onNeutral() {
        // no-op
    }
}
