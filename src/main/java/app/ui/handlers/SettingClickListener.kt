package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The sales notification row of the retainer list: mode 1 is a tap on the row, which opens the
 * notification settings; mode 0 closes the first-time guide, after which the pending notice shows.
 */
class SettingClickListener(
    private val activity: MarketListingRetainerSelectActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (mode == 0) {
            activity.scheduleAnnounce()
            return
        }
        val intent = Intent(activity, MarketSalesNotificationSettingActivity::class.java)
        activity.activityLauncher?.launch(intent)
        activity.applyExitAnimation(R.anim.slide_from_bottom)
    }
}
