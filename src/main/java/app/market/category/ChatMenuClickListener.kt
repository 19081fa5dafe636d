package app.market.category

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import app.dto.AddressBookCharacterDto
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The comment menu of a schedule's info tab: mute hides the writer's comment behind the unmute
 * text, unmute shows it again, copy puts the comment on the clipboard.
 */
class ChatMenuClickListener(
    private val fragment: ScheduleDetailInfoFragment,
    private val character: AddressBookCharacterDto
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mute -> fragment.muteVisible = false
            R.id.unmute -> fragment.muteVisible = true
            R.id.copy -> {
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(character.characterName, fragment.schedule?.comment.orEmpty()))
                return true
            }
            else -> return false
        }
        fragment.updateCommentViews()
        return true
    }
}
