package app.ui.handlers

import android.view.View
import app.market.category.ItemMarketListingFragment

/**
 * The retry button of the listing page's warning: hides it and loads the listings again.
 */
class WarningRetryAction(private val page: ItemMarketListingFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        page.hideWarning(false)
        page.setLoadingVisible(true)
        page.listener?.loadData()
    }
}
