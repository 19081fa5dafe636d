package ui

import android.view.View
import app.market.category.MarketCategoryFragment

/**
 * Focus of the search field over the market category page: while it has focus, the page's
 * overlays cover the lists so a tap outside ends the search input.
 */
class FocusHandler(private val page: MarketCategoryFragment, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val views = page.views ?: return
        val visibility = if (hasFocus) View.VISIBLE else View.GONE
        views.searchOverlay?.visibility = visibility
        views.searchItemOverlay?.visibility = visibility
    }
}
