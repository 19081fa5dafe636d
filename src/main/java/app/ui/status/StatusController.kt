package app.ui.status

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.menu.StatusPopupMenu

/**
 * A screen that offers the status popup (ClickDispatcher's default kind): the popup opens at
 * [popupAnchor], which is moved over the tapped view below the header.
 */
interface StatusController {
    val context: Context
    val popupAnchor: FrameLayout
    val binding: Binding

    /** The popup that is open, if any. */
    var statusPopupMenu: StatusPopupMenu?

    fun onStatusSelected(status: StatusPopupMenu.Status)

    interface Binding {
        val header: View
    }
}
