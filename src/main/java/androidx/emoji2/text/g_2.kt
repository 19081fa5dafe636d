package androidx.emoji2.text

import app.market.category.MarketCategoryFragment

/**
 * Runnable that performs one of several posted actions, selected by [a]. The shrinker's library
 * cases (emoji loading) are left out; only the market search screen's case is here.
 */
class g_2(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
) : Runnable {
    override fun run() {
        when (a) {
            4 -> {
                // The catalog of a category has arrived (b, already stored on the fragment d):
                // show it through the fragment's current class and level filter.
                val fragment = d as MarketCategoryFragment? ?: return
                fragment.applyFilter(fragment.searchMode)
            }
        }
    }
}
