package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Action 0 opens the item's market listings read-only. Any other value (the coin payment dialog)
 * submits the listing with the coin payment type.
 */
class MarketActionListener(
    private val activity: MarketListingSettingsActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (action != 0) {
            activity.submitListing(activity.coinPaymentType)
            return
        }
        val intent = Intent(activity, ItemMarketListingActivity::class.java)
        intent.putExtra("ITEM", activity.item)
        intent.putExtra("READ_ONLY", true)
        activity.startActivity(intent)
        activity.applyExitAnimation(R.anim.slide_from_bottom)
    }
}
