/*
 * Forwards each character picked in the invited-members adapter to CharacterSettingsStore.save and
 * does nothing else with it.
 */
package app.ui.handlers

import app.dto.AddressBookCharacterDto
import app.market.category.CharacterImageOwner
import app.ui.adapter.InvitedMembersAdapter

/**
 * キャラクター選択時に、選ばれたキャラクターを CharacterSettingsStore に渡す。
 */
class CharacterSelectListener : InvitedMembersAdapter.CharacterCallback {

    override fun onCharacterSelected(character: AddressBookCharacterDto) {
        CharacterImageOwner.CharacterSettingsStore.save(character)
    }
}
