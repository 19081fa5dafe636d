/*
 * Deletes kicked notifications for the given member ids by sending the request map and a
 * DeleteNotificationKicked body to the Firestore chat service, returning its response.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ChatRoomRequest
import retrofit2.Response

/**
 * 강퇴 알림 삭제
 */
class DeleteNotificationKickedRequestData(private val memberIds: List<String>) : suspend (Map<String, String>) -> Response<Void> {
	override suspend fun invoke(request: Map<String, String>): Response<Void> {
		return SightApplication.instance.firestoreChatService.deleteNotificationKicked(
			request,
			ChatRoomRequest.DeleteNotificationKicked(memberIds)
		)
	}
}
