package app.presenter

import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse

/** The new group's room is stored: the settings screen opens it. */
internal class ChatRoomLoadCallback(
    val presenter: ChatGroupSettingsPresenter,
    val response: FirestoreChatGroupRoomCreateResponse
) : () -> Unit {
    override fun invoke() {
        presenter.view.openGroupRoom(response.data.rid)
    }
}
