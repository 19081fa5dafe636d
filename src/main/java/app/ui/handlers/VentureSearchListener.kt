/*
 * Passes every change of the search text, and each submission, to the activity's search query, so
 * the query follows each keystroke.
 */
package app.ui.handlers

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.VentureTaskListActivity

/**
 * SearchView の入力内容で VentureTaskListActivity の検索語を更新する。
 */
class VentureSearchListener(private val activity: VentureTaskListActivity) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        activity.updateSearchQuery(query)
        // Returning true tells SearchView the listener handled the event, so its default action is
        // skipped.
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        activity.updateSearchQuery(newText)
        return true
    }
}
