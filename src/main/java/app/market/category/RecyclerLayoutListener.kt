/*
 * One-shot layout listener. On the first layout change it unregisters itself from the fragment's
 * recyclerView and does nothing else.
 */
package app.market.category

import android.view.View

class RecyclerLayoutListener(private val fragment: CharacterReactionFragment) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The property is lateinit, so it must already be assigned.
        val d = fragment.recyclerView
        d.removeOnLayoutChangeListener(this)
    }
}
