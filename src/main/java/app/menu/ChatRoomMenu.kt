/*
 * Wraps a popup menu for a chat room, inflating its entries once and keeping references to them.
 * Callers pass the room data and the optional character to updateItems, which sets which entries
 * are visible. They then set pendingAction before showing the menu so that clicks reach their
 * handler. The item references are filled in init and read by updateItems.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.data.FirestoreChatRoomData
import app.dto.AddressBookCharacterDto
import app.model.ChatRoomType
import app.model.ChatDisplayStatus
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ChatRoomMenu(context: Context, anchor: View) : PopupMenu(context, anchor) {

    lateinit var menuItemLeave: MenuItem
    lateinit var menuItemDelete: MenuItem
    lateinit var menuItemOthers: MenuItem
    lateinit var menuPin: MenuItem
    lateinit var menuUnPin: MenuItem
    lateinit var menuInvisible: MenuItem
    lateinit var menuVisible: MenuItem
    lateinit var menuNotificationOn: MenuItem
    lateinit var menuNotificationOff: MenuItem

    init {
        inflate(R.menu.chat_room_menu)
        menu.also{
            // Each id must exist in chat_room_menu. If one is missing, findItem returns null, and
            // assigning that to a non-null property throws during construction.
            menuItemLeave = it.findItem(R.id.leave)
            menuItemDelete = it.findItem(R.id.delete)
            menuItemOthers = it.findItem(R.id.others)
            menuPin = it.findItem(R.id.pin)
            menuUnPin = it.findItem(R.id.unpin)
            menuInvisible = it.findItem(R.id.invisible)
            menuVisible = it.findItem(R.id.visible)
            menuNotificationOn = it.findItem(R.id.notification_on)
            menuNotificationOff = it.findItem(R.id.notification_off)
        }
    }

    /**
     * The chat type cases only hide entries and never show them again, so visibility starts from
     * the inflated resource. In a GROUP room with no character, both leave and others are hidden.
     */
    fun updateItems(item: FirestoreChatRoomData, character: AddressBookCharacterDto?) {
        when (item.room.getChatType()) {
            ChatRoomType.GROUP -> {
                menuItemLeave.isVisible = false
                if (character == null) menuItemOthers.isVisible = false
            }
            ChatRoomType.FC_CHAT -> menuItemDelete.isVisible = false
            else -> {}
        }

        // NONE and PINNED each show one of pin or unpin plus invisible; HIDE shows only
        // visible. Any other status leaves these four unchanged.
        when (item.room.getDisplayStatus()) {
            ChatDisplayStatus.NONE -> {
                menuPin.isVisible = true
                menuUnPin.isVisible = false
                menuInvisible.isVisible = true
                menuVisible.isVisible = false
            }
            ChatDisplayStatus.PINNED -> {
                menuPin.isVisible = false
                menuUnPin.isVisible = true
                menuInvisible.isVisible = true
                menuVisible.isVisible = false
            }
            ChatDisplayStatus.HIDE -> {
                menuPin.isVisible = false
                menuUnPin.isVisible = false
                menuInvisible.isVisible = false
                menuVisible.isVisible = true
            }
            else -> {}
        }

        // A blocked character hides both notification toggles. Otherwise exactly one shows, the
        // opposite of the current state: notificationOff true shows notification_on, and false
        // shows notification_off.
        if (character?.isBlockedOrBlackList() == true) {
            menuNotificationOn.isVisible = false
            menuNotificationOff.isVisible = false
        } else {
            val notificationOff = item.chatRoom.notificationOff
            menuNotificationOn.isVisible = !notificationOff
            menuNotificationOff.isVisible = notificationOff
        }
    }

    /** The menu item listener; set before show(). */
    var pendingAction: PopupMenu.OnMenuItemClickListener? = null
        set(value) {
            // Storing the value and registering it in the same step keeps the property and the
            // PopupMenu listener in step. Assigning null clears the listener.
            field = value
            setOnMenuItemClickListener(value)
        }
}
