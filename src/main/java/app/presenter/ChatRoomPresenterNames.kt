package app.presenter

import app.chatroom.ChatMembersModel
import app.data.FirestoreChatRoomData
import app.db.SightDatabaseProvider
import app.dto.FirestoreChatRoomDto
import app.listener.CatalogView
import app.listener.SearchListView
import com.quanefen.sight.SightApplication

// The names ChatRoomSnapshotHandler, ChatListCallback and FcChatDeleteHandler call the chat
// presenters and their views by.

internal fun ChatPresenter.hideLoading() = chatRoomView.hideCatalogLoading()

internal fun ChatPresenter.refreshView() = refreshChatView()

// The room store the presenter keeps its room in.
internal val ChatPresenter.members: ChatMembersModel
    get() = chatMembersModel

internal var ChatPresenter.messages: FirestoreChatRoomData?
    get() = currentRoom
    set(value) {
        currentRoom = value
    }

internal fun ChatMembersModel.insertAll(rooms: List<FirestoreChatRoomDto>) = saveRooms(rooms)

internal fun ChatMembersModel.refreshByIds(rids: List<String>) = saveRoomIds(rids)

internal fun ChatMembersModel.getByRoomId(rid: String): FirestoreChatRoomData? = findRoom(rid)

// The room's list is loaded.
internal fun CatalogView.onListLoaded() = hideCatalogLoading()

internal fun SearchListView.updateMembers(cids: List<String>) = onMembersFetched(cids)

// The local members of the rooms, as the member list removes one.
class ChatMemberStore {
    fun deleteMember(cid: String, rid: String, myCid: String) =
        SightDatabaseProvider.getInstance().getDatabase().chatMemberDao().deleteMember(rid, myCid, cid)
}

internal fun ChatMembersModel.repository() = ChatMemberStore()

// The signed-in character's id, whose members the local table keeps (its my_cid).
internal fun ChatMembersModel.Companion.currentTimestamp(): String = SightApplication.instance.getMyCharacterId()
