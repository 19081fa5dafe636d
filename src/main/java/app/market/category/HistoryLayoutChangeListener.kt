package app.market.category

import android.view.View

/**
 * Hides the history page's loading icon once the list has laid out its rows, then removes itself.
 */
class HistoryLayoutChangeListener(private val page: MarketHistoryFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        page.setLoadingVisible(false)
        page.historyList?.removeOnLayoutChangeListener(this)
    }
}
