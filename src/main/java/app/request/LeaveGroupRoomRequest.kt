/*
 * Holds a group room id and, when invoked with request headers, asks the chat service to leave
 * that room, returning a bodiless response.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

class LeaveGroupRoomRequest(
    private val groupRoomId: String
) : suspend (Map<String, String>) -> Response<Void> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void> {
        val service = SightApplication.instance.firestoreChatService
        return service.leaveGroupRoom(headers, groupRoomId);
    }

}
