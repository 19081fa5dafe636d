/*
 * Adds the given character to favorites through the parent fragment when the positive action is
 * chosen. The negative and neutral actions do nothing.
 */
package app.ui.handlers

import animation.ActionCallback
import app.dto.AddressBookCharacterDto

class SettingsRequestCallback(private val parent: AddressBookBaseFragment, private val request: AddressBookCharacterDto) : ActionCallback {
    override fun onPositive() {
        AddressBookBaseFragment.DEFAULT_TAB_INDEX
        parent.addToFavorites(request, null)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
    }
}
