package app.presenter

import app.model.ChatRoomType
import com.quanefen.sight.view.ChatRoomListActivity

/** Presenter of the chat room list: its status, and opening a room from the list. */
class ChatRoomPresenter(val view: ChatRoomListActivity) {

    enum class Status { CHECK_NETWORK_CONNECT }

    var status: Status? = null

    /** After the network check the list is read again. */
    fun updateStatus(status: Status) {
        when (status) {
            Status.CHECK_NETWORK_CONNECT -> view.onRefresh()
        }
    }

    fun openChatRoom(rid: String, type: ChatRoomType) = view.openChatRoom(rid, type)
}
