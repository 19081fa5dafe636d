/*
 * Handles a group-room creation response by loading the new room and passing the presenter and
 * response to the load callback. A null response or an empty room id stops it.
 */
package app.presenter

import animation.ChatIconBinder
import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse

internal class ChatRoomCreatedHandler(val presenter: ChatGroupSettingsPresenter) : (FirestoreChatGroupRoomCreateResponse?) -> Unit {
    override fun invoke(response: FirestoreChatGroupRoomCreateResponse?) {
        if (response == null) return
        val rid = response.data.rid
        val result = rid.length
        if (result <= 0) return
        val roomId = response.data.rid
        ChatIconBinder.loadChatRoom(roomId, ChatRoomLoadCallback(presenter, response))
    }
}
