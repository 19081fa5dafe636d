/*
 * Stores, reads and clears the address-book section list as a whole.
 */
package app.db.dao

import app.data.AddressBookSectionData

interface AddressBookSectionDao {
    fun insertAll(data: ArrayList<AddressBookSectionData>)
    fun getAll(): ArrayList<AddressBookSectionData>
    fun deleteAll()
}
