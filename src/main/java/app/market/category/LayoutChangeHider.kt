package app.market.category

import android.view.View

/**
 * Holds the fragment and reads its icon at each layout pass, so a null icon is skipped.
 */
internal class LayoutChangeHider(private val fragment: CurrencyHistoryFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Hides the loading icon whenever the view is laid out.
        fragment.loadingIcon?.visibility = View.GONE
    }

}
