package app.market.category

import app.dto.AddressBookCharacterDto

// The address book fields under the names the schedule detail info tab reads them by.

internal fun AddressBookCharacterDto.isBlocked(): Boolean = isBlocked

internal val AddressBookCharacterDto.characterId: String get() = cid

internal val AddressBookCharacterDto.worldName: String get() = world

internal val AddressBookCharacterDto.blocking: Boolean get() = isBlocked

internal val AddressBookCharacterDto.blacklisted: Boolean get() = isBlackList

/** A character still in the game and not blacklisted. */
internal val AddressBookCharacterDto.available: Boolean get() = !hasDeleted && !isBlackList
