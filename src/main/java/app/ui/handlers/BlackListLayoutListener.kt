/*
 * One-shot layout listener: on a layout change it detaches itself from the activity's black list
 * view, then has the activity show its content.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.BlackListActivity

class BlackListLayoutListener(
    private val activity: BlackListActivity,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val view = activity.blackListView
        // With no view to detach from, the content is still shown.
        if (view == null) {
            activity.showContent()
            return
        }
        view.removeOnLayoutChangeListener(this)
        activity.showContent()
    }
}
