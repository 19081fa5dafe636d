/*
 * Handles clicks on the item market listing screen, with the action chosen by mode. Mode 0 shows
 * loading and asks the presenter to migrate the database. Any other mode clears the stop flag and
 * requests a load.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

class ItemMarketClickListener(private val activity: ItemMarketListingActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.showLoading(true)
                val presenter = activity.presenter ?: return
                presenter.migrateDatabase()
            }

            else -> {
                activity.isLoadStopped = false
                activity.isLoadRequested = true
            }
        }
    }
}
