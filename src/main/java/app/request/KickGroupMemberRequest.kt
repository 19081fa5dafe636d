/*
 * Removes the character cid from the group room rid through the chat service, sending the id in a
 * request body; the caller checks the bodiless response's status.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupMemberRequest
import retrofit2.Response

/**
 * Removes one character from a group room.
 */
class KickGroupMemberRequest(
    private val rid: String,
    private val cid: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.firestoreChatService.kickGroupRoomMember(headers, rid, FirestoreChatGroupMemberRequest(cid))
}
