package app.blocklist

import androidx.lifecycle.MutableLiveData
import app.dto.AddressBookCharacterDto

/** The address book as the member pickers of chat rooms and schedules use it. */
open class ChatMemberViewModel : AddressBookViewModelBase() {

    /** The characters of the ids last given to setCids. */
    val members = MutableLiveData<List<AddressBookCharacterDto>>()

    /** Loads the characters of cids into members. */
    fun setCids(cids: List<String>) = loadCharacters(cids, { members.value = it }, null)

    /** Adding members to an existing room: only Sight users who are not blocked can be picked. */
    var memberEditing = false

    /** Only members who can be invited (Sight users, not blocked) can be picked. */
    var filterEnabled: Boolean
        get() = memberEditing
        set(value) { memberEditing = value }

    /** Whether the search bar is open. */
    var searchActive: Boolean
        get() = isSearchMode
        set(value) { isSearchMode = value }

    var searchExpanded: Boolean
        get() = isSearchMode
        set(value) { isSearchMode = value }

    /** The search text; setting it filters the lists. */
    var searchActivity: String
        get() = searchWord
        set(value) = setSearchQuery(value)

    var searchText: String
        get() = searchWord
        set(value) = setSearchQuery(value)

    /** Whether the share options screen has been opened for this schedule. */
    var shareOpened = false

    fun filterMembers(word: String) = setSearchQuery(word)

    fun setSubscribed(sectionId: String, expanded: Boolean) = setSectionExpanded(sectionId, expanded)

    fun isSectionOpen(sectionId: String): Boolean = isSubscribed(sectionId)

    fun setSectionOpen(sectionId: String, expanded: Boolean) = setSectionExpanded(sectionId, expanded)

    fun refresh(reload: Boolean) = refreshList(reload)

    fun getAllMembers(clear: Boolean) = refreshList(clear)
}
