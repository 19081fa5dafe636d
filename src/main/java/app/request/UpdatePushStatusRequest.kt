package app.request

import app.dto2.ChatRoomStatusDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest
import retrofit2.Response

/**
 * Turns push notifications for a free company room on or off; the server answers with the room's
 * status.
 */
class UpdatePushStatusRequest(
    private val rid: String,
    private val pushStatus: Boolean
) : suspend (Map<String, String>) -> Response<ChatRoomStatusDto> {
    override suspend fun invoke(headers: Map<String, String>): Response<ChatRoomStatusDto> =
        SightApplication.instance.chatRoomService.setFcChatRoomPushNotification(headers, rid, FirestoreChatSetPushNotificationRequest(pushStatus))
}
