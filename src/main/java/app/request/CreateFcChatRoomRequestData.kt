package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FcChatRequest

/// FC 채팅방 생성
class CreateFcChatRoomRequestData(
	private val fcId: String
) {
	/**
	 * The fcId is wrapped in a create request body and the service result is returned.
	 */
	suspend operator fun invoke(request: Map<String, String>): Any? {
		return SightApplication.instance.chatRoomService.createFcChatRoom(request, FcChatRequest.Create(fcId))
	}
}
