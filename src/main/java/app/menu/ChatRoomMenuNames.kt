package app.menu

import app.data.FirestoreChatRoomData
import app.dto.FirestoreChatRoomDto

// The room document and its notification state as the room menu reads them.
val FirestoreChatRoomData.chatRoom: FirestoreChatRoomDto
    get() = room

val FirestoreChatRoomDto.notificationOff: Boolean
    get() = !pushStatus
