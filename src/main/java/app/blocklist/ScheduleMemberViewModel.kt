/*
 * Keeps a schedule's member characters and arranges them for its member list. fetchCharacters
 * stores the loaded characters in charactersLiveData before the caller's callback runs. Each
 * address book change then swaps in the address book's entry for every listed character and sorts
 * again. rebuildCharacterList pairs currentGroup's members with those characters and fills
 * sortedCharacters with role groups, so it needs both values set first.
 */
package app.blocklist

import androidx.lifecycle.MutableLiveData
import app.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.dto2.ScheduleModel.Schedule
import app.model.ListType
import app.ui.adapter.MemberListHolder
import animation.AddressBookSorter

class ScheduleMemberViewModel: CharacterViewModelBase() {
    var currentGroup: Schedule? = null
    val charactersLiveData = MutableLiveData<List<AddressBookCharacterDto>>()
    val sortedCharacters = ArrayList<MemberListHolder.MemberListGroup>()

    override fun onAddressBookDatasChanged(addressBookDatas: Map<ListType, List<AddressBookSectionData>>) {
        super.onAddressBookDatasChanged(addressBookDatas)

        // Nothing happens until characters have been loaded and at least one is present.
        val sortedCharacters = charactersLiveData.value ?: return
        if (sortedCharacters.isEmpty()) return
        val clonedSorted =
            sortedCharacters.map { AddressBookCharacterDto.copy(it) }.toMutableList()

        for (character in sortedCharacters) {
            val sections = addressBookDatas.values.flatMap { sectionDataList ->
                sectionDataList.flatMap { section ->
                    section.characters.filter { it.cid == character.cid }
                }
            }
            val firstMatch = sections.firstOrNull()
            if (firstMatch == null) {
                continue // Couldn't find a match, do nothing.
            }
            // firstMatch has the same cid as character, so this finds the slot that entry is
            // replaced in.
            val index = sortedCharacters.indexOfFirst { it.cid == firstMatch.cid }
            if (index < 0) {
                continue
            }
            // The fresh entry keeps the section id the list entry had.
            firstMatch.sectionId = clonedSorted[index].sectionId
            clonedSorted[index] = firstMatch
        }

        charactersLiveData.value = clonedSorted.sortedWith(AddressBookSorter.sortComparator())
    }

    fun rebuildCharacterList() {
        // The field is cleared first, so an early return below leaves the groups empty.
        sortedCharacters.clear()
        val sortedCharacters = charactersLiveData.value ?: return
        var sortedCharactersClone = sortedCharacters.toMutableList()
        val members = currentGroup?.members ?: return

        val items = ArrayList<MemberListHolder.MemberListItem>()
        for (member in members) {
            // Members whose character was not loaded are left out.
            val character = sortedCharactersClone.firstOrNull { it.cid == member.cid } ?: continue
            items.add(MemberListHolder.MemberListItem(character, member))
        }

        // Existing characters come before deleted ones. Then members are ordered by lower role
        // number, then online, favourite and friend status, then section id. The two ids break any
        // remaining ties.
        val comparator = ExpiryComparator()
            .thenBy { it.member.role }
            .then(MemberListStatusComparator())
            .thenBy { it.character.sectionId }
            .thenBy { it.character.cid }
            .thenBy { it.member.cid }
        items.sortWith(comparator)

        // Members with roles 2, 3 and 1 become group 1 [role 1], group 2 [role 2], group 0 [role
        // 3] and an empty group 4. Roles not listed fall into no group.
        for (role in listOf(1, 2, 0, 4)) {
            val group = MemberListHolder.MemberListGroup(role)
            // The role 0 group also collects members with role 3.
            val roles = if (role == 0) {
                listOf(role, 3)
            } else {
                listOf(role)
            }
            group.items.addAll(items.filter { roles.contains(it.member.role) })
            this.sortedCharacters.add(group)
        }
    }
    override fun fetchCharacters(cids: List<String>, onSuccess: ((List<AddressBookCharacterDto>) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        super.fetchCharacters(cids, {
            this.charactersLiveData.value = it
            onSuccess?.invoke(it)
        }, onError)
    }
}
