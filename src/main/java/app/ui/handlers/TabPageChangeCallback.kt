/*
 * Keeps the tab bar in step with a ViewPager2. It passes each newly selected page position, with
 * the activity's tab layout, to FirestoreMessageDetailActivity.selectTab.
 */
package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FirestoreMessageDetailActivity

class TabPageChangeCallback(private val activity: FirestoreMessageDetailActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {

        val layout = activity.tabLayout
        FirestoreMessageDetailActivity.selectTab(activity, layout, position)
    }
}
