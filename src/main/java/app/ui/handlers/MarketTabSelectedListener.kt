/*
 * Reacts to tab selection on the market listing screen: tab 0 is treated as inventory, which shows
 * the menu item and hides search, and other tabs do the reverse. Each selection also refreshes
 * that tab and hides the item details and both footers.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.google.android.material.tabs.TabLayout

class MarketTabSelectedListener(
    private val activity: MarketListingRetainerItemsActivity
) : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val isInventory = tab.position == 0
        activity.selectTab(tab.position)
        activity.setMenuItemVisible(isInventory)
        activity.setSearchVisible(!isInventory)
        activity.refreshTab(tab.position)
        activity.itemDetails?.visibility = View.GONE
        activity.footerEdit?.visibility = View.GONE
        activity.footerRegister?.visibility = View.GONE
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
