/*
 * Takes a character picked in the invited members list and saves it straight to the character
 * settings store.
 */
package app.ui.handlers

import app.dto.AddressBookCharacterDto
import app.market.category.CharacterImageOwner
import app.ui.adapter.InvitedMembersAdapter

class CharacterSelectCallback : InvitedMembersAdapter.CharacterCallback {
    override fun onCharacterSelected(character: AddressBookCharacterDto) {
        CharacterImageOwner.CharacterSettingsStore.save(character)
    }
}
