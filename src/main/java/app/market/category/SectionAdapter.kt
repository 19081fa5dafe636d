package app.market.category

import android.view.View

/** The character list's first layout, after which it stops listening (as RecyclerLayoutListener). */
class SectionAdapter(private val fragment: CharacterListFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        fragment.recyclerView.removeOnLayoutChangeListener(this)
    }
}
