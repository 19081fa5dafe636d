/*
 * Adds the characters cids as members of the existing group room rid through the chat service,
 * when invoked with the request headers.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupMembersRequest
import retrofit2.Response

/**
 * Adds characters to a group room.
 */
class CreateGroupRoomJob(
    private val rid: String,
    private val cids: List<String>
) : suspend (Map<String, String>) -> Response<Void> {
    /**
     * The response body is Void, so the caller can only judge the outcome from the response
     * status.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.firestoreChatService.addGroupRoomMembers(headers, rid, FirestoreChatGroupMembersRequest(cids))
}
