/*
 * Holds the fields of a group-room report and, when invoked with request headers, sends them
 * through the chat report service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest
import retrofit2.Response

class FirestoreChatGroupRoomReportRequest(
    val reportGroup: Int,
    val documentId: String,
    val groupId: String,
    val categoryName: String,
    val reason: String
) : suspend (Map<String, String>) -> Response<Void> {
    /**
     * documentId is passed as its own argument, and groupId comes before reportGroup in the
     * request body.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.firestoreChatReportService.reportGroupRoom(
            headers,
            documentId,
            FirestoreChatReportRoomRequest(groupId, reportGroup, categoryName, reason)
        )
}
