/*
 * Creates a group room named name with cids as its first members, sending two values from settings
 * in the same body; invoked with headers, it returns the service's create response unchanged.
 */
package app.request

import app.dto2.GroupSettings
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupRoomCreateRequest
import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse
import retrofit2.Response

/**
 * Creates a group room with its name, icon and first members.
 */
class CreateGroupRoomRequest(
    private val name: String,
    private val settings: GroupSettings,
    private val cids: List<String>
) : suspend (Map<String, String>) -> Response<FirestoreChatGroupRoomCreateResponse> {
    /**
     * Only settings.number and settings.cid go into the body; no other field of GroupSettings is
     * sent.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<FirestoreChatGroupRoomCreateResponse> =
        SightApplication.instance.firestoreChatService.createGroupRoom(
            headers,
            FirestoreChatGroupRoomCreateRequest(name, settings.number, settings.cid, cids)
        )
}
