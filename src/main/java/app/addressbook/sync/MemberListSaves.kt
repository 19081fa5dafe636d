package app.addressbook.sync

import app.db.SightDatabaseProvider
import app.dto.FirestoreChatMemberDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.repository.AddressBookRepository

// The address book's favourites become the stored characters of [cids] (the list the server
// answered with, SyncReadyCallback).
internal fun AddressBookRepository.updateMembers(cids: List<String>) =
    saveFavoriteMembers(database.addressBookDao().findByCids(cids))

// The address book's block list becomes the stored characters of [cids] (SyncStartCallback).
internal fun AddressBookRepository.syncMembers(cids: List<String>) =
    saveBlockList(database.addressBookDao().findByCids(cids))

// The room's local members are replaced by [members] (ChatRoomMembersFetcher).
internal fun saveChatMembers(rid: String, members: List<FirestoreChatMemberDto>) {
    val dao = SightDatabaseProvider.getInstance().getDatabase().chatMemberDao()
    dao.deleteByRidAndMyCid(rid, SightApplication.instance.getMyCharacterId())
    dao.insertAll(members)
}
