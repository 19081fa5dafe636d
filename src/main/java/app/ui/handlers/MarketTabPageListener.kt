/*
 * Reacts to market tab changes by saving the selected position, then reloading the selected
 * listing only when position 1 becomes active.
 */
package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class MarketTabPageListener(private val activity: MarketPurchaseCategorySelectActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val activity = activity

        // Remember the active tab
        SettingUtil.saveInt(position, "market_active_tab")

        // The position is saved for every tab before this check.
        if (position != 1) return

        // No reload while a favourite change is pending, and none when the view model is null.
        if (activity.isFavoritePending) return

        val presenter = activity.marketViewModel ?: return
        val listingId = activity.selectedListingId
        presenter.load(listingId, false, false)
    }
}
