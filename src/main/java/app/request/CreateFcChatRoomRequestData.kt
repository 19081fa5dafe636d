/*
 * Creates an FC chat room by sending the request map and a Create body built from the stored fcId
 * to the chat room service.
 */
package app.request

import app.dto2.FcChatRoomDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FcChatRequest
import retrofit2.Response

/// FC 채팅방 생성
class CreateFcChatRoomRequestData(
	private val fcId: String
) : suspend (Map<String, String>) -> Response<FcChatRoomDto> {
	override suspend fun invoke(request: Map<String, String>): Response<FcChatRoomDto> {
		return SightApplication.instance.chatRoomService.createFcChatRoom(request, FcChatRequest.Create(fcId))
	}
}
