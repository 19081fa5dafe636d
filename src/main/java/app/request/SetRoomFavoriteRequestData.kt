package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ChatRoomRequest
import retrofit2.Response

/**
 * Pins a room to the top of the room list, or unpins it.
 */
class SetRoomFavoriteRequestData(
    private val rid: String,
    private val favorite: Boolean
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.firestoreChatService.setTalkRoomFavorite(headers, rid, ChatRoomRequest.Favorite(favorite))
}
