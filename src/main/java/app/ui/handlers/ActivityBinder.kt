/*
 * Acts only on the neutral choice of a three-button callback, passing the payload to the host's
 * addToBlockList with null as the second argument.
 */
package app.ui.handlers

import animation.ActionCallback
import app.dto.AddressBookCharacterDto

class ActivityBinder(
    val host: AddressBookBaseFragment,
    val payload: AddressBookCharacterDto,
) : ActionCallback {

    override fun onPositive() = Unit

    override fun onNegative() = Unit

    override fun onNeutral() {
        val defaultTabIndex = AddressBookBaseFragment.DEFAULT_TAB_INDEX
        host.addToBlockList(payload, null)
    }
}
