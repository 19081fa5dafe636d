/*
 * Keeps a list of characters in step with address-book updates by replacing entries with matching
 * cids and re-sorting after each update.
 */
package app.blocklist

import androidx.lifecycle.MutableLiveData
import animation.AddressBookSorter
import app.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.model.ListType

class CharacterListViewModel : AddressBookViewModelBase() {

    val characterList = MutableLiveData<List<AddressBookCharacterDto>>()

    override fun updateAddressBook(addressBookDatas: Map<ListType, List<AddressBookSectionData>>) {
        super.updateAddressBook(addressBookDatas)

        val currentList = characterList.value ?: return
        // A null or empty list means nothing is loaded yet, so no merge is done.
        if (currentList.isEmpty()) return

        val replacementList = currentList.map { it.copy() }.toMutableList()

        // For each current item, the first cid match across all sections of all list types wins.
        // Items without a match keep their copy.
        currentList.forEach { item ->
            val latest = addressBookDatas.entries
                .flatMap { it.value }
                .flatMap { section ->
                    section.characters.filter { it.cid == item.cid }
                }
                .firstOrNull() ?: return@forEach

            val index = currentList.indexOfFirst { it.cid == latest.cid }
            if (index >= 0) {
                // The match is the same object held in the section data, so the old item's
                // sectionId is written there too. For example, an item in section 3 matched by an
                // entry in section 7 leaves that entry with section 3.
                latest.sectionId = replacementList[index].sectionId
                replacementList[index] = latest
            }
        }

        characterList.setValue(replacementList.sortedWith(AddressBookSorter.sortComparator()))
    }

    override fun loadCharacters(cids: List<String>, result: ((List<AddressBookCharacterDto>) -> Unit)?, error: ((Throwable) -> Unit)?) {
        super.loadCharacters(cids, { items ->
            characterList.setValue(items)

            result?.invoke(items)
        }, error)
    }

}
