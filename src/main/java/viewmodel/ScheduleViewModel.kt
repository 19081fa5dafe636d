package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto

/** The group answer screen's invited members, read from the address book. */
class ScheduleViewModel : ViewModel() {
    val liveData = MutableLiveData<List<AddressBookCharacterDto>>()

    fun loadInvitedMembers(cids: List<String>) {
        liveData.value = SightDatabaseProvider.getInstance().getDatabase().addressBookDao().findByCids(cids)
    }
}
