package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Joins the character to a group room; the server adds it to the room's members.
 */
class EnterGroupRoomRequest(
    private val rid: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.firestoreChatService.enterGroupRoom(headers, rid)
}
