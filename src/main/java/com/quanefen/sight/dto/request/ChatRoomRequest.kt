package com.quanefen.sight.dto.request

/**
 * Groups the chat room request bodies.
 */
class ChatRoomRequest {
    data class DeleteNotificationKicked(
        val cids: List<String>
    )
}
