/*
 * Appends each batch of characters to a shared list, re-sorts the whole list, posts it as
 * allCharacters and forwards it.
 */
package app.blocklist

import app.dto.AddressBookCharacterDto

class MergeSortCallback(
    private val list: ArrayList<AddressBookCharacterDto>,
    private val comparator: Comparator<AddressBookCharacterDto>,
    private val repository: AddressBookViewModelBase,
    private val callback: ((List<AddressBookCharacterDto>) -> Unit)?,
) : (List<AddressBookCharacterDto>) -> Unit {

    override fun invoke(unknownDtos: List<AddressBookCharacterDto>) {
        list.addAll(unknownDtos)
        list.sortWith(comparator)
        // The list itself is posted, so later batches change what observers already hold.
        repository.allCharacters.postValue(list)
        callback?.invoke(list)
    }

}
