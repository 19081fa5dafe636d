/*
 * Shows a short toast after a favorite is removed, then runs the optional callback. Because the
 * class is a no-argument function type, an instance can be passed anywhere such an action is
 * expected.
 */
package app.ui.handlers

import android.widget.Toast
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil

/**
 * Shows the favorite removal message, masking the character name when needed,
 * then runs the optional completion callback.
 */
class FavoriteRemoveAction(
    private val context: AddressBookBaseFragment,
    private val entry: AddressBookCharacterDto,
    private val onComplete: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        // Blocked or blacklisted characters are shown with a masked resource string in place of
        // their real name.
        val displayName = if (entry.isBlockedOrBlackList()) {
            ResourceHelper.ResourceLookup.resolveString(context, "common_mask_character", null)
        } else {
            entry.characterName
        }
        val message = ResourceHelper.ResourceLookup.resolveString(
            context, "popup_message_favorite_remove", listOf(displayName)
        )
        ToastUtil.showToast(Toast.LENGTH_SHORT, message)
        onComplete?.invoke()
    }
}
