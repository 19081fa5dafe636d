/*
 * Acts as a CoroutineTask host. fetchResult clears the chat members table and empties the
 * repository's rooms, summaries, members and unread counts. onComplete then refreshes and
 * resubscribes the repository and tells the settings view the data was cleared.
 */
package app.presenter

import app.chat.message.CoroutineTask
import app.db.dao.ChatMembersModel
import app.request.ChatRoomRepository

class SettingsLoadCallback(private val presenter: SettingsPresenter) : CoroutineTask.TaskHost<Int> {
    override fun fetchResult(): Int {
        ChatMembersModel().apply {
            open()
            getDao().execute(
                ChatMembersModel.clearQuery()
            )
        }
        ChatRoomRepository.instance.apply {
            rooms = ArrayList()
            roomSummaries = emptyList()
            roomMembers = emptyList()
            unreadCounts = emptyList()
        }
        // The returned 0 is a fixed value that onComplete does not use.
        return 0
    }

    override fun onStart() {}

    override fun onComplete(result: Int) {
        presenter.apply {
            ChatRoomRepository.instance.refresh()
            ChatRoomRepository.instance.resubscribe()
            settingsView.onDataCleared()
        }
    }
}
