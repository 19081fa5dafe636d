/*
 * Once the fellowship list has been laid out, stops the refresh indicator, hides the progress bar
 * and unregisters itself.
 */
package app.market.category

import android.view.View

class FellowshipListLayoutListener(
    private val fragment: FellowshipFragment,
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
        fragment.callback?.setRefreshing(false)
        fragment.progressBar?.visibility = View.GONE
        // The listener removes itself from recyclerView, so it only goes away if it was added
        // there.
        fragment.recyclerView?.removeOnLayoutChangeListener(this)
    }
}
