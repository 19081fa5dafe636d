/*
 * Handles button clicks on the item market listing screen. Action 0 returns to the home screen,
 * and any other action clears the selection and search state.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * Click listener for buttons in [ItemMarketListingActivity]
 */
class ItemMarketListingClickListener(
    val activity: ItemMarketListingActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.apply {
                val intent = Intent(this, HomeActivity::class.java).apply {
                    // With CLEAR_TOP, a home activity that is already in the task is brought
                    // forward and the activities above it are removed, instead of a new one being
                    // stacked.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                startActivity(intent)
            }
            else -> {
                // The selection index becomes -1, and the searching flag, the filter flag and the
                // keyword are all reset together.
                activity.selectedIndex = -1
                activity.run {
                    isSearching = false
                    isFiltered = false
                    keyword = ""
                }
            }
        }
    }
}
