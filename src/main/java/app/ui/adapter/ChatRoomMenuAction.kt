package app.ui.adapter

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.data.FirestoreChatRoomData
import app.menu.ChatRoomMenu
import app.ui.handlers.ScheduleClickListener3
import app.market.category.characterId

/**
 * A chat room row's menu items: the chosen item goes with the room and the menu to the adapter's
 * listener through ScheduleClickListener3 of the same [kind].
 */
class ChatRoomMenuAction(
    val kind: Int,
    val menu: ChatRoomMenu,
    val room: FirestoreChatRoomData,
    val adapter: ChatRoomAdapter
) : PopupMenu.OnMenuItemClickListener {
    // Made as the menu opens: its items are the ones that fit the room (ChatRoomListFragment.showChatRoomMenu's rule).
    init {
        menu.updateItems(room, adapter.listener?.findCharacter(room.room.characterId))
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        ScheduleClickListener3(adapter, room, menu, item, kind).onClick(null)
        return true
    }
}
