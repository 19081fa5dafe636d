package app.blocklist

import androidx.lifecycle.MutableLiveData
import app.dto.AddressBookCharacterDto

/** The address book as the member pickers of chat rooms and schedules use it. */
open class ChatMemberViewModel : AddressBookRepository2() {

    /** The characters of the ids last given to setCids. */
    val members = MutableLiveData<List<AddressBookCharacterDto>>()

    /** Loads the characters of cids into members. */
    fun setCids(cids: List<String>) = loadCharacters(cids, { members.value = it }, null)
}
