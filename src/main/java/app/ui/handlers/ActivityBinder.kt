package app.ui.handlers

import animation.ActionCallback
import app.dto.AddressBookCharacterDto

class ActivityBinder(
    val host: AddressBookBaseFragment,
    val payload: AddressBookCharacterDto,
) : ActionCallback {

    override fun onStart() = Unit

    override fun onStop() = Unit

    /**
     * Refresh adds the payload to the host's block list; start and stop do nothing.
     */
    override fun refresh() {
        val defaultTabIndex = AddressBookBaseFragment.DEFAULT_TAB_INDEX
        host.addToBlockList(payload, null)
    }
}
