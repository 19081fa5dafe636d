package app.ui.adapter

import app.chatlog.GroupEntry
import app.dto2.GroupSettings

/** Group list; a row click (ClickDispatcher kind 17) hands the group's settings to [listener]. */
class GroupAdapter(val listener: Listener) {
    interface Listener {
        fun onGroupSelected(settings: GroupSettings, entry: GroupEntry)
    }
}
