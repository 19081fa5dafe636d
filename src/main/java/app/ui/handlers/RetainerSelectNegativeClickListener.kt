/*
 * Buttons of the retainer select screen for market listings: mode 0 opens the sales notification
 * settings through the screen's launcher with a slide-up animation; any other mode only clears the
 * rename-in-progress flag.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class RetainerSelectNegativeClickListener(
    private val activity: MarketListingRetainerSelectActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                MarketListingRetainerSelectActivity.DEFAULT_INDEX
                val intent = Intent(activity, MarketSalesNotificationSettingActivity::class.java)
                val launcher = activity.activityLauncher
                // With no launcher set, nothing opens, but the animation below still runs.
                launcher?.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_bottom)
            }
            else -> {
                MarketListingRetainerSelectActivity.DEFAULT_INDEX
                activity.renameInProgress = false
            }
        }
    }
}
