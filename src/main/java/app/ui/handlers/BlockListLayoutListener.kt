/*
 * Shows the block list content after the list view's next layout change, then removes itself so
 * that later layout changes do nothing.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.BlockListActivity

class BlockListLayoutListener(
    private val activity: BlockListActivity
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        activity.showContent()
        activity.blockListView.removeOnLayoutChangeListener(this)
    }
}
