package app.request

import com.quanefen.sight.SightApplication

/**
 * Firestore 를 이용한 Chat
 * 채팅 방 삭제
 */
class DeleteTalkRoomRequestData(
    private val talkRoomId: String
) {
    /**
     * Passes the request map through unchanged and returns whatever the service returns.
     */
    suspend operator fun invoke(request: Map<String, String>): Any? {
        return SightApplication.instance.firestoreChatService.deleteTalkRoom(request, talkRoomId)
    }
}
