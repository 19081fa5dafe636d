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
    override fun onAction() {
        listener.onClick(view)
    }

    override fun onActionCancel() {
        // no-op
    }

    override fun onActionStart() {
        // no-op
    }
}
