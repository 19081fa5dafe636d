/*
 * Keeps a popup window with its anchor, size, offsets and the callback that PopupDismissListener
 * calls on dismiss.
 */
package animation

import android.content.Context
import android.view.View
import android.widget.PopupWindow

class PopupMenuHolder(val context: Context, val anchor: View?) {
    var popupWindow: PopupWindow? = null
    var dismissCallback: (() -> Unit)? = null
    var width = 0
    var height = 0
    var offsetX = 0
    var offsetY = 0

    fun dismiss() {
        // Does nothing until a window has been assigned.
        val popup = popupWindow ?: return
        popup.dismiss()
    }

}
