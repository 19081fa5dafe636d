package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest

class FirestoreChatGroupRoomReportRequest(
    val reportGroup: Int,
    val documentId: String,
    val groupId: String,
    val categoryName: String,
    val reason: String
) {
    /**
     * documentId goes in separately; the body takes groupId before reportGroup, unlike the
     * constructor order.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.firestoreChatReportService.reportGroupRoom(
            headers,
            documentId,
            FirestoreChatReportRoomRequest(groupId, reportGroup, categoryName, reason)
        )
}
