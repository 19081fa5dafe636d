/*
 * Deletes the message uuid from the free company room rid through the chat room service; the
 * response has no body, so only its status matters.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Removes one message from a free company room.
 */
class DeleteMessageRequest(
    private val rid: String,
    private val uuid: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.chatRoomService.deleteFcChatRoomMessage(headers, rid, uuid)
}
