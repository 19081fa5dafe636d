package app.ui.handlers

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.ChatRoomMemberSelectActivity

/**
 * Listener for the search text in [ChatRoomMemberSelectActivity]
 */
class ChatRoomMemberSearchListener(
    val activity: ChatRoomMemberSelectActivity
) : SearchView.k_2
{
    // Typed text and submitted queries both apply the same member filter.
    override fun a(newText: String) {
        activity.getMemberViewModel().filterMembers(newText)
    }

    override fun b(query: String) {
        activity.getMemberViewModel().filterMembers(query)
    }
}
