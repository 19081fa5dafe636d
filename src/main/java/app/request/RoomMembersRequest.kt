package app.request

import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.SightApplication

/**
 * The address book entries of the members of a room, from the local member copy.
 */
class RoomMembersRequest(private val rid: String) : CharacterRequest() {
    override fun load(onLoaded: (List<AddressBookCharacterDto>) -> Unit) {
        val database = SightDatabaseProvider.getInstance().getDatabase()
        val cids = database.chatMemberDao().getMembersByRidAndMyCid(rid, SightApplication.instance.getMyCharacterId())
            .map { it.cid }
        onLoaded(if (cids.isEmpty()) emptyList() else database.addressBookDao().findByCids(cids))
    }
}
