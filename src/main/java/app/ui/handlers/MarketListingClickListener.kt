/*
 * Handles two actions on the market listing settings screen: action 0 opens the item's market
 * history with the item as an extra and a slide-in animation, and any other code submits the
 * listing with the activity's current payment type.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.ItemMarketHistoryActivity
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketListingClickListener(
    private val activity: MarketListingSettingsActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val intent = Intent(activity, ItemMarketHistoryActivity::class.java).apply {
                    putExtra("ITEM", activity.item)
                }
                activity.startActivity(intent)
                activity.applyExitAnimation(R.anim.slide_from_bottom)
            }
            else -> {
                // pointPaymentType is read when the click happens, so the latest selection is
                // used.
                activity.submitListing(activity.pointPaymentType)
            }
        }
    }
}
