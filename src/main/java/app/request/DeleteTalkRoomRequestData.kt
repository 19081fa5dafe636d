/*
 * Deletes a talk room by passing the request map and the stored talkRoomId to the Firestore chat
 * service and returning its response.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Firestore 를 이용한 Chat
 * 채팅 방 삭제
 */
class DeleteTalkRoomRequestData(
    private val talkRoomId: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(request: Map<String, String>): Response<Void> {
        return SightApplication.instance.firestoreChatService.deleteTalkRoom(request, talkRoomId)
    }
}
