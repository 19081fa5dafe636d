package app.favorite

import app.dto.AddressBookCharacterDto

/** A character of the favourite list. */
typealias FavoriteCharacter = AddressBookCharacterDto
