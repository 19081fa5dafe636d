/*
 * Dialog callback that removes the given character from the block list only on the neutral choice;
 * positive and negative do nothing.
 */
package app.ui.handlers

import animation.ActionCallback
import app.dto.AddressBookCharacterDto

class SimpleCallback(
    val callback: AddressBookBaseFragment,
    val dto: AddressBookCharacterDto
) : ActionCallback {
    override fun onPositive() {
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        callback.removeFromBlockList(dto, null)
    }
}
