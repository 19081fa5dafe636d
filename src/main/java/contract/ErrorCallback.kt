package contract

import app.listener.BaseView

/**
 * The free company room's member list: the member ids as read from the room, and reading them
 * again.
 */
interface ErrorCallback : BaseView {

    fun onParticipantsAdded(cids: List<String>)

    fun showMembers(cids: List<String>) = onParticipantsAdded(cids)

    fun refresh()
}
