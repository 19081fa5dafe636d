package app.dto2

/**
 * A chat room's push notification setting as the server stored it.
 */
data class ChatRoomStatusDto(val pushStatus: Boolean)
