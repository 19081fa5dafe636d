/*
 * Handles clicks for two controls on the retainer selection screen, told apart by the index given
 * at construction. Index 0 reloads the market listings through the activity's loader, and any
 * other index opens the sales notification settings screen.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class RetainerSelectClickListener(
    private val activity: MarketListingRetainerSelectActivity,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                // While a rename is in progress the click is ignored, and it is also ignored when
                // no loader is set.
                if (activity.renameInProgress) return
                val loader = activity.retainerLoader ?: return
                loader.loadMarketListings(true)
            }
            else -> {
                val intent = Intent(activity, MarketSalesNotificationSettingActivity::class.java)

                val launcher = activity.activityLauncher
                // With no launcher, the exit animation is still applied but no screen is opened.
                if (launcher == null) {
                    activity.applyExitAnimation(R.anim.slide_from_bottom)
                    return
                }

                launcher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_bottom)
            }
        }
    }
}
