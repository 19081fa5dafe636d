/*
 * Inflates the task list menu into a popup and keeps its visible search item for callers.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ViewIds

/**
 * Popup menu for the venture task list with the search entry.
 */
class SearchTaskListMenu(context: Context, view: View) : PopupMenu(context, view) {
    /**
     * Null when the inflated menu has no item_search entry; the ?. call then skips it.
     */
    val searchItem: MenuItem?

    init {
        menuInflater.inflate(R.menu.venture_task_list_menu, menu)
        searchItem = menu.findItem(ViewIds.item_search)
        searchItem?.setVisible(true)

    }
}
