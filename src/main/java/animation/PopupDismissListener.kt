/*
 * Forwards a popup window's dismiss event to the holder's optional dismiss callback.
 */
package animation

import android.widget.PopupWindow

class PopupDismissListener(
    private val popup: PopupMenuHolder
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        popup.dismissCallback?.invoke()
    }
}
