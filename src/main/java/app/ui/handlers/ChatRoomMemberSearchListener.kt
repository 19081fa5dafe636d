/*
 * Filters the members of the member selection screen through its view model both when the query
 * text changes and when it is submitted. Both methods return false, so the search view keeps its
 * default handling.
 */
package app.ui.handlers

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.ChatRoomMemberSelectActivity

/**
 * Listener for the search text in [ChatRoomMemberSelectActivity]
 */
class ChatRoomMemberSearchListener(
    val activity: ChatRoomMemberSelectActivity
) : SearchView.OnQueryTextListener
{
    override fun onQueryTextChange(newText: String): Boolean {
        activity.getMemberViewModel().filterMembers(newText)
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        activity.getMemberViewModel().filterMembers(query)
        return false
    }
}
