/*
 * Popup menu for a schedule list entry, anchored to a RelativeLayout. The constructor inflates the
 * menu resource and then keeps the edit, cancel, delete and others items in fields for callers.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ScheduleListMenu(context: Context, anchor: RelativeLayout) : PopupMenu(context, anchor) {
    var editItem: MenuItem
    var cancelItem: MenuItem
    var deleteItem: MenuItem
    var othersItem: MenuItem

    init {
        menuInflater.inflate(R.menu.schedule_list_menu, menu)
        // findItem returns null for an id missing from the resource, and assigning that null to
        // these non-null fields throws.
        editItem = menu.findItem(R.id.edit)
        cancelItem = menu.findItem(R.id.cancel)
        deleteItem = menu.findItem(R.id.delete)
        othersItem = menu.findItem(R.id.others)
    }
}
