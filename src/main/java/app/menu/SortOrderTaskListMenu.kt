/*
 * Inflates the sort order menu into a popup and keeps its ascending and descending level items,
 * both made visible, for callers to handle.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ViewIds

/**
 * Popup menu offering ascending and descending level order for the venture task list.
 */
class SortOrderTaskListMenu(context: Context, view: View) : PopupMenu(context, view) {

    /**
     * Each item is null when the menu resource lacks its id; the ?. calls then do nothing.
     */
    val sortAscItem: MenuItem?
    val sortDescItem: MenuItem?


    init {
        menuInflater.inflate(R.menu.venture_task_list_sort_order_menu, menu)

        sortAscItem = menu.findItem(ViewIds.item_lv_asc)
        sortAscItem?.setVisible(true)

        sortDescItem = menu.findItem(ViewIds.item_lv_desc)
        sortDescItem?.setVisible(true)

    }


}
