/*
 * Converts the response with toDto and hands single-element lists to a new ChatMembersModel.
 * ChatRoomSnapshotHandler calls it on the IO dispatcher.
 */
package app.addressbook.sync

import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import model.ChatMembersModel

/**
 * 把取得的聊天室和它的 ID 交给 ChatMembersModel 保存。
 */
internal fun fetchChatRoomContinuation(response: FirestoreChatRoomResponse, roomId: String) {
    val data = response.toDto()
    val membersModel = ChatMembersModel()
    membersModel.saveRooms(listOf(data))
    membersModel.saveRoomIds(listOf(roomId))
}
