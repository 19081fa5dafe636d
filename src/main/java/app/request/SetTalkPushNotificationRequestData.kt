package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest

class SetTalkPushNotificationRequestData(
    private val talkRoomId: String,
    private val enabled: Boolean,
    ) {
    suspend operator fun invoke(params: Map<String, String?>): Any? {
        val api = SightApplication.instance.firestoreChatService
        // The body carries only the enabled flag. The room is identified by talkRoomId, passed
        // beside it.
        val data = FirestoreChatSetPushNotificationRequest(enabled)
        return api.setTalkRoomPushNotification(params, talkRoomId, data)
    }
}
