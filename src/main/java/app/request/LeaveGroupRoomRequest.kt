package app.request

import com.quanefen.sight.SightApplication

class LeaveGroupRoomRequest(
    private val groupRoomId: String
) {

    /**
     * Headers pass through unchanged, and the service result is returned as is.
     */
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        val service = SightApplication.instance.firestoreChatService
        return service.leaveGroupRoom(headers, groupRoomId);
    }

}
