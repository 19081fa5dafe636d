/*
 * Keeps a looping detail pager in step with the activity's page number. onPageSelected stores the
 * adapter position and clamps it into currentPage; when scrolling settles on the first or last
 * position, onPageScrollStateChanged jumps without animation to the matching real page.
 */
package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.DetailPagerAdapter
import com.quanefen.sight.view.FellowshipRecruitingDetailActivity

class RecruitingPageChangeListener(
    private val activity: FellowshipRecruitingDetailActivity,
    private val adapter: DetailPagerAdapter
) : ViewPager2.OnPageChangeCallback() {

    /**
     * The last selected adapter position, read once scrolling goes idle.
     */
    private var position = 0

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            if (!adapter.hasSpecialPages) {
                return
            }
            // Example with itemCount 5 and visibleCount 3: settling at 0 jumps to page 3, and
            // settling at 4 jumps to page 1.
            if (position == 0 || position == adapter.itemCount - 1) {
                val p: Int
                if (position == 0) {
                    p = adapter.visibleCount
                } else if (position == 1) {
                    p = 1
                } else if (position == adapter.itemCount - 1) {
                    p = 1
                } else {
                    p = position - 1
                }
                activity.currentPage = p
                activity.pager!!.setCurrentItem(activity.currentPage, false)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        this.position = position
        // Positions 0 and 1 map to page 1, and positions above visibleCount clamp to it; with
        // visibleCount 3, position 4 gives page 3.
        if (position > 1) {
            val visiblePage = adapter.visibleCount
            if (position <= visiblePage) {
                activity.currentPage = position
            } else {
                activity.currentPage = adapter.visibleCount
            }
        } else {
            activity.currentPage = 1
        }
    }
}

/** The number of real pages, without the wrap-around copies. */
private val DetailPagerAdapter.visibleCount: Int get() = getVisibleCount()
