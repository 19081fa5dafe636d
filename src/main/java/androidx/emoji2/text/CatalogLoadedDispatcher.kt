package androidx.emoji2.text

import app.market.category.MarketCategoryFragment

/**
 * Runnable that performs one of several posted actions, selected by [kind]. The shrinker's library
 * cases (emoji loading) are left out; only the market search screen's case is here.
 */
class CatalogLoadedDispatcher(
    @JvmField val kind: Int,
    @JvmField val catalog: Any?,
    @JvmField val host: Any?,
    @JvmField val fragment: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                // The catalog of a category has arrived ([catalog], already stored on [fragment]):
                // show it through the fragment's current class and level filter.
                val fragment = this.fragment as MarketCategoryFragment? ?: return
                fragment.applyFilter(fragment.searchMode)
            }
        }
    }
}
