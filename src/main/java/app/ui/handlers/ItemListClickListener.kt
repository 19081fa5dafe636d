/*
 * Handles clicks on the item list screen according to the mode fixed at construction.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ItemListActivity

class ItemListClickListener(
    private val activity: ItemListActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: android.view.View) {
        val currentMode = mode
        val activity = activity

        when (currentMode) {
            // Modes 0 and 1 do the same thing.
            0 -> activity.openRecycleBox()
            1 -> activity.openRecycleBox()
            else -> {
                activity.currentPage = 2
                // The count update is skipped when no updater is set.
                activity.countUpdater?.update(2)
            }
        }
    }
}
