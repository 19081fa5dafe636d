package app.ui.handler

import android.view.View
import app.ui.status.StatusController

/** The status popup closed; kind 22 hides the controller's anchor and forgets the popup. */
class DismissCallbackDispatcher(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            22 -> {
                val controller = target as StatusController
                controller.popupAnchor.visibility = View.GONE
                controller.statusPopupMenu = null
            }
        }
    }
}
