/*
 * Reacts to the first layout change by ending the host's loading state and hiding the fragment's
 * progress bar. It then unregisters itself.
 */
package app.market.category

import android.view.View

class FellowshipLayoutListener(private val listener: FellowshipDetailFragment.Callback?, private val owner: FellowshipDetailFragment) :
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
        listener?.setLoading(false)
        owner.progressBar?.visibility = View.GONE

        // It unregisters from the fragment's recyclerView. While that is null, the listener stays
        // registered and repeats on every layout.
        val view = owner.recyclerView
        if (view == null) {
            return
        }

        view.removeOnLayoutChangeListener(this)

    }
}
