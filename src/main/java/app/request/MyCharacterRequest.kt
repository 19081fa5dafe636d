/*
 * Builds a one-entry address book list for the character stored in settings, using the given cid
 * as the entry's id.
 */
package app.request

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.util.SettingUtil

/**
 * The signed-in character, as an address book entry.
 */
class MyCharacterRequest(private val cid: String) : CharacterRequest() {
    override fun load(onLoaded: (List<AddressBookCharacterDto>) -> Unit) {
        val character = SettingUtil.getAppCharacter()?.character
        // When no character is stored, the caller gets an empty list, not null.
        if (character == null) {
            onLoaded(emptyList())
            return
        }
        // A missing name, data center or world becomes an empty string, so the entry never holds
        // null text.
        onLoaded(
            listOf(
                AddressBookCharacterDto(
                    cid = cid,
                    characterName = character.name ?: "",
                    dcName = character.dcName ?: "",
                    world = character.worldName ?: ""
                )
            )
        )
    }
}
