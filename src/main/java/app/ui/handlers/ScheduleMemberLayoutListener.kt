/*
 * Shows the member list screen's content after the list's first layout change. It then removes
 * itself, so later layout passes do not call showContent again.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ScheduleMemberListActivity

class ScheduleMemberLayoutListener(private val activity: ScheduleMemberListActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        activity.showContent()
        activity.expandableMemberList?.removeOnLayoutChangeListener(this)
    }
}
