package app.menu

import android.content.Context
import android.widget.FrameLayout

/**
 * The status popup: it offers the statuses other than the current one; a pick goes to
 * [onStatusSelected], and [onDismiss] runs when the popup closes.
 */
class StatusPopupMenu(context: Context, anchor: FrameLayout, status: Status) :
    CommonMenuPopup(context, anchor, Status.values().mapTo(ArrayList()) { CommonMenuRow(it.ordinal, it.title, it != status) }) {

    enum class Status(val title: String) {
        ONLINE("online_status_set_on"),
        OFFLINE("online_status_set_off")
    }

    var onStatusSelected: ((Status) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    init {
        setOnMenuItemClickListener { item ->
            onStatusSelected?.invoke(Status.values()[item.itemId])
            true
        }
        setOnDismissListener { onDismiss?.invoke() }
    }
}
