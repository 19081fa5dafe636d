package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatTalkRoomCreateRequest
import com.quanefen.sight.dto.response.FirestoreChatTalkRoomCreateResponse
import retrofit2.Response

/**
 * Opens the one-to-one room with a character; the server answers with the room's id, new or not.
 */
class OpenTalkRoomJob(
    private val cid: String
) : suspend (Map<String, String>) -> Response<FirestoreChatTalkRoomCreateResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<FirestoreChatTalkRoomCreateResponse> =
        SightApplication.instance.firestoreChatService.createTalkRoom(headers, FirestoreChatTalkRoomCreateRequest(cid))
}
