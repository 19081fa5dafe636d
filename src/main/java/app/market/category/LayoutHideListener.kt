/*
 * Acts once: the first layout change reports loading finished to the callback, hides the owner's
 * progress bar and removes this listener from the owner's RecyclerView.
 */
package app.market.category

import android.view.View

class LayoutHideListener(
    private val state: FellowshipDetailFragment.Callback?,
    private val owner: FellowshipDetailFragment,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        state?.setLoading(false)
        owner.progressBar?.visibility = View.GONE
        owner.recyclerView?.removeOnLayoutChangeListener(this)
    }
}
