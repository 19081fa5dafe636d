/*
 * Closes the market listing screen's current dialog, if one is showing, and reads the listings
 * again; position 0 and every other position take exactly the same path.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ItemMarketListingActivity

class ItemMarketReloadClickListener(
    private val market: ItemMarketListingActivity,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (position) {
            0 -> {
                market.sortDialog?.close()
                market.reloadListing()
            }
            else -> {
                market.sortDialog?.close()
                market.reloadListing()
            }
        }
    }
}
