/*
 * Looks up stored address-book characters for a list of cids.
 */
package app.db.dao

import app.dto.AddressBookCharacterDto

interface AddressBookDao {
    fun findByCids(cids: List<String>): List<AddressBookCharacterDto>
}
