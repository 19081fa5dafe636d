package app.ui.callback

import app.menu.StatusPopupMenu
import app.ui.status.StatusController

/** A status picked in the status popup; kind 23 hands it to the controller that opened the popup. */
class SelectCallbackDispatcher(private val target: Any?, private val kind: Int) : (StatusPopupMenu.Status) -> Unit {
    override fun invoke(status: StatusPopupMenu.Status) {
        when (kind) {
            23 -> (target as StatusController).onStatusSelected(status)
        }
    }
}
