package app.listener

import app.dto.AddressBookCharacterDto

/**
 * The chat room member list.
 */
interface SearchListView : BaseView {
    fun onMembersFetched(cids: List<String>)

    fun onMemberSelected(character: AddressBookCharacterDto)

    // The member ids as the presenter hands them over.
    fun showMembers(cids: List<String>) = onMembersFetched(cids)

    // Reads the member list again.
    fun refresh()
}
