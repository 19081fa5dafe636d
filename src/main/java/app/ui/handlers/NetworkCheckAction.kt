/*
 * Puts the chat room presenter into the network-check status, both by setting the field and by
 * calling updateStatus. It does nothing when there is no presenter.
 */
package app.ui.handlers

import app.presenter.ChatRoomPresenter
import com.quanefen.sight.view.ChatRoomListActivity

class NetworkCheckAction(private val activity: ChatRoomListActivity) : () -> Unit {

    override fun invoke() {

        val presenter = activity.presenter ?: return

        presenter.status = ChatRoomPresenter.Status.CHECK_NETWORK_CONNECT
        presenter.updateStatus(ChatRoomPresenter.Status.CHECK_NETWORK_CONNECT)
    }
}
