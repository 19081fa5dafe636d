/*
 * Holds the group and message ids needed to delete one group chat message, and calls the chat
 * service only once a caller supplies headers.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

class DeleteGroupMessageRequest(
    private val groupId: String,
    private val messageId: String
) : suspend (Map<String, String>) -> Response<Void> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void> {
        val service = SightApplication.instance.firestoreChatService
        return service.deleteGroupRoomMessage(headers, groupId, messageId);
    }
}
