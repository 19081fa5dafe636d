package app.request

import app.data.FcData
import app.data.FirestoreChatMessageData
import app.data.FirestoreChatRoomData
import app.dto.FcDetailDto
import app.dto.FirestoreChatMessageDto
import com.google.firebase.firestore.DocumentSnapshot
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse

// The names LoadFcChatRoomMessageCoroutine reads the free company rooms by.

// The free company rooms: their details and room data.
internal val ChatRoomRepository.fcDataList: MutableList<FcData>
    get() = fcChatRooms

// The detail of the free company whose room this is (an empty one naming the room when none is held).
internal val FirestoreChatRoomData.fcDetailDto: FcDetailDto
    get() = ChatRoomRepository.getInstance().fcChatRooms.firstOrNull { it.fcChatRoomListData?.room?.rid == room.rid }?.fcDetailDto
        ?: FcDetailDto(rid = room.rid)

internal var FirestoreChatRoomData.latestMessage: FirestoreChatMessageDto?
    get() = currentMessage?.message
    set(value) {
        currentMessage = value?.let { FirestoreChatMessageData(it) }
    }

// The newest of the messages [documents] hold, as a message of the free company's room; null when
// the free company or a readable message is missing.
internal fun ChatRoomRepository.findMessage(fcid: String, documents: List<DocumentSnapshot>): FirestoreChatMessageData? {
    val rid = fcChatRooms.firstOrNull { it.fcDetailDto?.fcid == fcid }?.fcDetailDto?.rid ?: return null
    return documents.mapNotNull {
        try {
            it.toObject(FirestoreChatMessageResponse::class.java)?.toData(rid)
        } catch (e: Exception) {
            null
        }
    }.maxByOrNull { it.message.createdAtNS }
}

// The rooms [chatRooms] join [list], and the room list is told the free company rooms changed.
internal fun ChatRoomRepository.loadChatRooms(list: MutableList<FirestoreChatRoomData>, chatRooms: List<FirestoreChatRoomData>) {
    list.addAll(chatRooms)
    listener?.notifyCacheFcChatRoomDatas()
}

// The room list's progress (reset: it waits again) and the rooms held back while offline (cancel: dropped).
internal val ChatRoomRepository.chatStateHandler: ChatRoomRepository
    get() = this

internal val ChatRoomRepository.chatNotifier: ChatRoomRepository
    get() = this

internal fun ChatRoomRepository.reset() = updateState(ChatRoomRepository.ChatRoomSnapshot.wait)

internal fun ChatRoomRepository.cancel() {
    pendingRooms = null
}
