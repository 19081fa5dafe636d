package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FellowshipDetailActivity

/** Loads the tab the pager turned to (the board and members load on first show). */
class FellowshipPageChangeListener(private val activity: FellowshipDetailActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.presenter?.selectTab(position)
    }
}
