/*
 * Opens a shared popup menu when a member row is long-pressed. Each press attaches a new handler
 * for that row's owner, holder and item before the menu is shown.
 */
package app.ui.adapter

import android.view.View
import app.menu.ScheduleMessageMenu
import app.ui.adapter.MemberListHolder.MemberListItem
import app.ui.holder.MemberViewHolder

class ScheduleMessageLongClickListener(menu: ScheduleMessageMenu, owner: MemberListView, viewHolder: MemberViewHolder, item: MemberListItem) : View.OnLongClickListener {

    val menu = menu
    val owner = owner
    val viewHolder = viewHolder
    val item = item

    override fun onLongClick(view: View): Boolean {
        val listener = PopupMenuItemHandler(owner, viewHolder, item)
        // The handler is set before show, so picks act on the row just pressed.
        menu.setOnMenuItemClickListener(listener)
        menu.show()
        // Returning true consumes the long press.
        return true
    }
}
