package app.request

import com.quanefen.sight.SightApplication

class DeleteGroupMessageRequest(
    private val groupId: String,
    private val messageId: String
) {

    /**
     * Removes one message from a group room and returns the service result unchanged.
     */
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        val service = SightApplication.instance.firestoreChatService
        return service.deleteGroupRoomMessage(headers, groupId, messageId);
    }
}
