package app.request

import app.dto.AddressBookCharacterDto

/**
 * Reads the characters a chat screen names (senders, the own character).
 */
abstract class CharacterRequest {
    abstract fun load(onLoaded: (List<AddressBookCharacterDto>) -> Unit)
}
