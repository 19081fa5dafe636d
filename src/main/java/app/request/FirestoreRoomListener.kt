package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import app.data.FirestoreChatRoomData
import app.presenter.ChatPresenter
import app.state.ChatMembersModel
import animation.ErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.ArrayList

/*
Firestore 채팅방갱신 구독모델
 */
class FirestoreRoomListener(private val presenter: ChatPresenter) : EventListener<DocumentSnapshot> {

    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            return
        }
        if (value == null) {
            return
        }

        // PREVIOUS makes a server timestamp that is still pending read as its last known value
        // instead of null; a mapping exception drops the event.
        val response = try {
            value.toObject(FirestoreChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
        } catch (e: Exception) {
            return
        }
        // A null response or null dto ends the event without touching the room.
        val dto = response?.toDto() ?: return

        val chatMembersModel = presenter.chatMembersModel
        // Only the presenter's current room is updated; if the model no longer holds it, the event
        // is ignored.
        val roomItem = chatMembersModel.findRoom(
            presenter.roomId
        ) ?: return

        with(roomItem.room) {
            groupName = dto.groupName
            groupIconNo = dto.groupIconNo
            groupIconCID = dto.groupIconCID
            groupMemberCounts = dto.groupMemberCounts
            // The read time too (markRead writes it): a copy taken before the room list saved this
            // document on its thread must not write the old time back.
            lastReadAtNS = dto.lastReadAtNS
        }

        presenter.currentRoom = roomItem

        val updateRoomProfiles = listOf(roomItem.room)
        // The edited room is also pushed to the store so other readers see the new name, icon,
        // member count and read time.
        chatMembersModel.getRoomStore().updateRooms(updateRoomProfiles)

        presenter.view.onRoomUpdated()
        presenter.refreshChatView()
    }
}

/**
 * Firestore 채팅방목록갱신 구독모델
 */
class FirestoreRoomListListener(
    private val r: ChatRoomRepository
) : EventListener<QuerySnapshot> {
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        // 채팅방들을 얻는다.
        val rooms = ChatMembersModel.getRoomItems(r.roomIds)

        // 문서타임이 0 이하인 방을 제외하고 보관한다.
        val rooms1 = ArrayList<FirestoreChatRoomData>()
        rooms.forEach { roomItem ->
            if (roomItem.room.lastDocumentTime > 0) {
                rooms1.add(roomItem)
            }
        }

        val rooms2 = rooms1.toMutableList()
        // r.rooms is replaced on every event, before the network, error and change checks, so it
        // holds the filtered list even when processing waits.
        r.rooms = rooms2

        // 새 채팅방목록(후보)
        val rooms3 = rooms2.map { FirestoreChatRoomData(it.room, it.currentMessage, it.members, it.localValue) }.toMutableList()

        with(r) {
            // 네트워크가 연결되지 않았다면 새 목록을 보관하고 기다린다.
            if (!ErrorHandler.isNetworkAvailable(SightApplication.instance.baseContext)) {
                pendingRooms = rooms3
                updateState(ChatRoomRepository.ChatRoomSnapshot.wait)
                return
            }

            // 오류가 있으면 기다린다.
            if (error != null) {
                updateState(ChatRoomRepository.ChatRoomSnapshot.wait)
                return
            }

            // 문서변경이 없다면 기다린다.
            if (value == null || value.documentChanges.isEmpty()) {
                ChatRoomRepository.onSnapshotUnchanged()
                updateState(ChatRoomRepository.ChatRoomSnapshot.wait)
                return
            }

            // Processing runs in a new coroutine, so the listener returns without waiting for it.
            CoroutineScope(Dispatchers.Default).launch {
                r.processSnapshot(value, r, rooms3)
            }
        }
    }
}
