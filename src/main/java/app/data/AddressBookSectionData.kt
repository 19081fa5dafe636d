/*
 * Holds one address book section with its characters; both default to empty values.
 */
package app.data

import app.dto.AddressBookCharacterDto
import app.dto.AddressBookSectionDto

data class AddressBookSectionData (
    var section:AddressBookSectionDto = AddressBookSectionDto(),
    var characters:List<AddressBookCharacterDto> = emptyList()

        )
