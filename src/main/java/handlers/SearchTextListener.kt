package handlers

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.ScheduleMemberSelectActivity

/** The member search of the schedule member screen: each change of the text reloads the list. */
class SearchTextListener(private val activity: ScheduleMemberSelectActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        activity.viewModel.searchText = newText.orEmpty()
        activity.viewModel.getAllMembers(clear = true)
        return true
    }
}
