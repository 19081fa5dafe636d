package app.dto2

import app.dto.FirestoreChatRoomDto

/**
 * The free company chat room the server created.
 */
data class FcChatRoomDto(val room: FirestoreChatRoomDto)
