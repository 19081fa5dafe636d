package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.addressbook.sync.ChatRoomMembersFetcher
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto

/**
 * The group answer screen's invited members, read from the address book; the fetcher that reads
 * each chat room's members from Firestore (fetchAllChatRoomMember).
 */
class ScheduleViewModel : ViewModel() {
    val liveData = MutableLiveData<List<AddressBookCharacterDto>>()

    val chatRoomMembersFetcher = ChatRoomMembersFetcher()

    fun loadInvitedMembers(cids: List<String>) {
        liveData.value = SightDatabaseProvider.getInstance().getDatabase().addressBookDao().findByCids(cids)
    }
}
