/*
 * One long-click listener whose behaviour is chosen by the action code, with the untyped target,
 * host and payload slots cast to the types each branch expects. A caller must pass matching
 * objects in that order, or the cast throws ClassCastException. Code 0 toggles an address-book
 * selection or asks for removal, 1 opens a chat-room menu, 2 forwards a retainer long press, and
 * any other code selects a member. Every branch returns true, so the long press is consumed.
 */
package app.ui.adapter

import android.view.View
import app.chatlog.RetainerInfo
import app.data.FirestoreChatRoomData
import app.dto.AddressBookCharacterDto
import app.menu.CharacterPopupMenu
import app.menu.ChatRoomMenu
import app.menu.RetainerMenu

class LongClickHandler(
    val action: Int,
    val target: Any?,
    val host: Any?,
    val payload: Any?
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        when (action) {
            0 -> {
                val holder = target as AddressBookViewHolder
                val manager = host as CheckableAddressBookList
                val dto = payload as AddressBookCharacterDto
                val m = manager.callback
                // A checkbox that is visible or invisible (anything but GONE) means selection
                // mode, so the press flips it and keeps manager.characters in step before
                // notifying. A GONE checkbox turns the press into a removal request for the same
                // dto.
                if (holder.checkBox.visibility != View.GONE) {
                    val cb = holder.checkBox
                    if (cb.isChecked) {
                        cb.isChecked = false
                        manager.characters.remove(dto)
                    } else {
                        cb.isChecked = true
                        manager.characters.add(dto)
                    }
                    m.onSelectionChanged()
                } else {
                    m.onRemoveRequested(dto)
                }
                return true
            }
            1 -> {
                val menu = target as ChatRoomMenu
                val adapter = host as ChatRoomAdapter
                val room = payload as FirestoreChatRoomData
                // The menu is given an action that carries code 1, the room and the adapter before
                // show(), so the menu has its context when it runs.
                menu.pendingAction = ChatRoomMenuAction(1, menu, room, adapter)
                menu.show()
                return true
            }
            2 -> {
                val menu = target as RetainerMenu?
                val info = host as RetainerInfo?
                val adapter = payload as RetainerSelectAdapter
                // A null menu or a null info ends the press without any callback; a null adapter
                // listener makes the call a no-op.
                if (menu == null) return true
                if (info != null) {
                    adapter.listener?.onListingLongPress(menu, info)
                }
                return true
            }
            else -> {
                // Reached for every action other than 0, 1 and 2.
                val holder = target as MemberListHolder
                val popup = host as CharacterPopupMenu
                val item = payload as MemberListHolder.MemberListItem
                val n = MemberListHolder.stableFlags
                holder.callback.select(popup, item.character)
                return true
            }
        }
    }
}
