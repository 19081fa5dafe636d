package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.MarketListingSettingsActivity

/**
 * The gil-over warning was confirmed: the listing goes on to the payment check.
 */
class MarketListingGilOverCallback(
    private val activity: MarketListingSettingsActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.presenter?.loadListings()
    }
}
