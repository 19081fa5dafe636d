package app.market.category

import android.view.View

/**
 * A panel that opens and closes on its header's tap (AddressBookFragment2_ClickListener, index 0):
 * its content shows while it is open; its other buttons hand on to the listener.
 */
class TogglePanel(private val content: View) {

    interface Listener {
        fun onAction()
    }

    var listener: Listener? = null

    var isOpen: Boolean = content.visibility == View.VISIBLE
        private set

    fun updateOpen(open: Boolean) {
        isOpen = open
        content.visibility = if (open) View.VISIBLE else View.GONE
    }
}
