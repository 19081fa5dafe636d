/*
 * Calls the favorite list activity's layout adjustment when a layout change is reported. It then
 * removes itself from the activity's recycler view, so the adjustment runs only once.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.FavoriteListActivity

class FavoriteLayoutListener(private val activity: FavoriteListActivity) : View.OnLayoutChangeListener {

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

        activity.adjustListLayout()

        val target = activity.recyclerView ?: return
        target.removeOnLayoutChangeListener(this)
    }
}
