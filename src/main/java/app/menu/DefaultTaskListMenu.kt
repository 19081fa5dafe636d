/*
 * Inflates the default task list menu into a popup and keeps its list and history items, both made
 * visible, for callers to handle.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ViewIds

/**
 * Popup menu for the venture task list with the list and history entries.
 */
class DefaultTaskListMenu(context: Context, view: View) : PopupMenu(context, view) {
    val listItem: MenuItem?
    val historyItem: MenuItem?

    init {
        // Inflation must come before the findItem lookups, which otherwise return null.
        menuInflater.inflate(R.menu.venture_task_list_default_menu, menu)
        listItem = menu.findItem(ViewIds.item_list)
        listItem?.setVisible(true)

        historyItem = menu.findItem(ViewIds.item_history)
        historyItem?.setVisible(true)

    }

}
