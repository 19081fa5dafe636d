/*
 * Reacts to the three answers of a confirm prompt for one address-book entry; only the negative
 * answer acts, asking the host's presenter to remove that entry by its cid.
 */
package app.ui.handlers

import animation.ActionCallback
import app.dto.AddressBookCharacterDto

/**
 * Remove address book entry confirm callback.
 */
class ProfileCallbacks(
    private val host: AddressBookBaseFragment,
    private val item: AddressBookCharacterDto
) : ActionCallback {

    override fun onPositive() {
        // no-op
    }

    override fun onNegative() {
        // Nothing is sent when the host has no presenter.
        val p = host.presenter ?: return
        val tag = host
        p.request(
            listOf(item.cid),
            FavoriteRemoveAction(tag, item, null),
            ThrowableHandler(tag, item)
        )
    }

    override fun onNeutral() {
        // no-op
    }
}
