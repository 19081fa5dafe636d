package app.market.category

import android.view.View

/**
 * The filter button of the category page: turns the class and level filter on or off.
 */
class FilterClickListener(private val host: MarketCategoryFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.applyFilter(!host.searchMode)
    }
}
