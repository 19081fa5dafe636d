package app.ui.adapter

import app.dto.AddressBookCharacterDto

/** The rows of this package read the block state as a property. */
val AddressBookCharacterDto.isBlockedOrBlackList: Boolean
    get() = isBlockedOrBlackList()
