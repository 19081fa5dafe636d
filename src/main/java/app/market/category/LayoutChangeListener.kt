/*
 * Clears the market history fragment's loading indicator at the next layout pass, then unregisters
 * itself from historyList so later layouts leave the indicator alone.
 */
package app.market.category

import android.view.View

class LayoutChangeListener(private val target: MarketHistoryFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        target.setLoadingVisible(false)

        (target.historyList ?: return).removeOnLayoutChangeListener(this)
    }
}
