/*
 * After a layout pass, clears loading on the callback, hides the progress bar and removes itself
 * from recyclerView. It runs once only when registered there.
 */
package app.market.category

import android.view.View

class WorldStatusLayoutListener(val fragment: MarketFavoriteFragment) : View.OnLayoutChangeListener {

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
        fragment.callback?.setLoading(false)
        fragment.progressBar?.visibility = View.GONE
        fragment.recyclerView?.removeOnLayoutChangeListener(this)
    }
}
