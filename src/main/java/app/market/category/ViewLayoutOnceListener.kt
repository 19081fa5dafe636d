/*
 * Ends the presenter's loading state on a layout change. It then detaches itself from the owner's
 * items recycler, so later layouts do not repeat this.
 */
package app.market.category

import android.view.View

class ViewLayoutOnceListener(private val owner: MarketCategoryFragment) :
    View.OnLayoutChangeListener {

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
        this.owner.presenter?.setLoading(false)

        val view = this.owner.views?.itemsRecycler
        if (view == null) {
            return
        }

        view.removeOnLayoutChangeListener(this)

    }
}
