package app.listener

import app.dto.AddressBookCharacterDto

/**
 * The chat room member list.
 */
interface SearchListView : BaseView {
    fun onMembersFetched(cids: List<String>)

    fun onMemberSelected(character: AddressBookCharacterDto)
}
