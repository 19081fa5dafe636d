/*
 * Turns push notifications on or off for one talk room: the enabled flag alone becomes the request
 * body, while the room id goes to the chat service as its own argument, together with each call's
 * parameter map.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest
import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse
import retrofit2.Response

class SetTalkPushNotificationRequestData(
    private val talkRoomId: String,
    private val enabled: Boolean,
    ) : suspend (Map<String, String>) -> Response<FirestoreChatSetPushNotificationResponse> {
    override suspend fun invoke(params: Map<String, String>): Response<FirestoreChatSetPushNotificationResponse> {
        val api = SightApplication.instance.firestoreChatService
        val data = FirestoreChatSetPushNotificationRequest(enabled)
        return api.setTalkRoomPushNotification(params, talkRoomId, data)
    }
}
