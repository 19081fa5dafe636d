package app.blocklist

import app.dto.AddressBookCharacterDto

/** The known characters among cids, in the order of cids; unknown ids are left out. */
fun AddressBookViewModelBase.findCharacters(cids: List<String>): List<AddressBookCharacterDto> =
    cids.mapNotNull { findCharacter(it) }
