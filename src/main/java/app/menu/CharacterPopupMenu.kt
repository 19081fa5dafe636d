/*
 * Shows a popup of actions for one address book character and routes the chosen action to a
 * fragment. The constructor inflates the menu and caches its items, and bindCharacter hides the
 * kick item and sets the others from the character's favorite, block and deleted flags. A click
 * listener assigned through callbacks or listener is handed to the popup. The companion and
 * Actions functions both pass the item id, character and fragment to MenuActionDispatcher, which
 * copies the name to the clipboard itself and hands the other actions to the fragment.
 */
package app.menu

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.dto.AddressBookCharacterDto
import app.ui.handlers.AddressBookBaseFragment
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class CharacterPopupMenu(context: Context, anchor: View) : PopupMenu(context, anchor) {

    /**
     * Nullable because findItem returns null when the inflated menu has no item with that id, so
     * each use goes through a safe call.
     */
    val kickedItem: MenuItem?
    val addressCopyItem: MenuItem?
    val favoriteAddItem: MenuItem?
    val favoriteRemoveItem: MenuItem?
    val blockAddItem: MenuItem?
    val blockRemoveItem: MenuItem?

    init {
        // Inflation must come before the lookups below, or every findItem would find nothing.
        menuInflater.inflate(R.menu.character_menu, menu)
        kickedItem = menu.findItem(R.id.kicked)
        addressCopyItem = menu.findItem(R.id.address_copy)
        favoriteAddItem = menu.findItem(R.id.favorite_add)
        favoriteRemoveItem = menu.findItem(R.id.favorite_remove)
        blockAddItem = menu.findItem(R.id.block_add)
        blockRemoveItem = menu.findItem(R.id.block_remove)
    }

    fun bindCharacter(character: AddressBookCharacterDto) {
        // Kick is hidden on every bind, while updateItemVisibility on its own leaves it unchanged.
        kickedItem?.isVisible = false
        updateItemVisibility(character)
    }

    fun updateItemVisibility(character: AddressBookCharacterDto) {
        // A blocked or blacklisted character gets neither add-favorite nor address copy; for
        // example, a favorited and blocked character sees only remove-favorite and remove-block.
        favoriteAddItem?.isVisible = !character.isFavorited && !character.isBlockedOrBlackList()
        favoriteRemoveItem?.isVisible = character.isFavorited
        blockAddItem?.isVisible = !character.isBlocked
        blockRemoveItem?.isVisible = character.isBlocked
        addressCopyItem?.isVisible = !character.hasDeleted && !character.isBlockedOrBlackList()
    }

    // The item click listener, under the names the member lists set it by.
    var callbacks: PopupMenu.OnMenuItemClickListener? = null
        set(value) {
            // Keeps the stored value and the popup's registered listener in step.
            field = value
            setOnMenuItemClickListener(value)
        }

    /**
     * Has no storage of its own, so reads and writes go through callbacks.
     */
    var listener: PopupMenu.OnMenuItemClickListener?
        get() = callbacks
        set(value) {
            callbacks = value
        }

    companion object {
        fun onMenuItemClick(actionId: Int, character: AddressBookCharacterDto, handler: AddressBookBaseFragment) =
            MenuActionDispatcher.performAction(actionId, character, handler)
    }

    object Actions {
        fun onItemSelected(actionId: Int, character: AddressBookCharacterDto, handler: AddressBookBaseFragment) =
            MenuActionDispatcher.performAction(actionId, character, handler)
    }

    object MenuActionDispatcher {

        fun performAction(
            actionId: Int,
            character: AddressBookCharacterDto,
            handler: AddressBookBaseFragment
        ) {
            // With no current activity the action is dropped, even one that only needs the
            // fragment.
            val activity = SightApplication.instance.activityTracker.currentActivity ?: return

            // Ids other than these six fall through and do nothing.
            when (actionId) {
                R.id.kicked -> handler.kick(character)
                R.id.address_copy -> {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies characterName with "Copied Text" as the clip label, then confirms the
                    // copy with a toast.
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText("Copied Text", character.characterName)
                    )
                    ToastUtil.showToast(0,
                        activity.getString(R.string.popup_message_copy_clipboard))
                }
                R.id.favorite_add -> handler.addFavorite(character)
                R.id.block_add -> handler.addToBlockList(character)
                R.id.favorite_remove -> handler.removeFavorite(character)
                R.id.block_remove -> handler.removeFromBlockList(character)
            }
        }
    }

    /**
     * Declares the same five action names that the dispatcher calls on AddressBookBaseFragment.
     */
    interface CharacterMenuListener {

        fun addFavorite(character: AddressBookCharacterDto)

        fun addToBlockList(character: AddressBookCharacterDto)

        fun removeFromBlockList(character: AddressBookCharacterDto)

        fun kick(character: AddressBookCharacterDto)

        fun removeFavorite(character: AddressBookCharacterDto)
    }
}
