package com.quanefen.sight.dto.request

/**
 * Groups the chat room request bodies.
 */
class ChatRoomRequest {
    data class DeleteNotificationKicked(
        val cids: List<String>
    )

    data class Favorite(
        val favorite: Boolean
    )
}
