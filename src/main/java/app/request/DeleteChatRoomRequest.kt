/*
 * Asks the chat room service to delete the free company room rid, returning the bare response for
 * status checks.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Closes a free company room.
 */
class DeleteChatRoomRequest(
    private val rid: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.chatRoomService.deleteFcChatRoom(headers, rid)
}
