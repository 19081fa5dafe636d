/*
 * Keeps an activity's current page in step with a ViewPager2 and wraps paging around when the
 * adapter is infinite. onPageSelected records each new position both here and in the activity.
 * When scrolling settles on the first or last page, the pager jumps without animation to the
 * matching real page.
 */
package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.TabPagerAdapter
import com.quanefen.sight.view.ItemPossessionPageSwipeActivity

class ItemPossessionPageListener(private val activity: ItemPossessionPageSwipeActivity, private val pageAdapter: TabPagerAdapter) : ViewPager2.OnPageChangeCallback() {

    /**
     * Starts from the activity's page at construction and changes afterwards only in
     * onPageSelected.
     */
    private var currentPage = activity.currentPage

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            if (this.pageAdapter.infinite) {
                val maxPages = this.pageAdapter.itemCount - 1

                // Jump from the padding pages at either end back to the matching real page
                if (this.currentPage == 0 || this.currentPage == maxPages) {
                    // For example, with realItemCount 3, settling on page 0 jumps to page 3 and
                    // settling on the last page jumps to page 1.
                    activity.currentPage = if (this.currentPage == 0) this.pageAdapter.realItemCount else 1
                    activity.pager!!.setCurrentItem(activity.currentPage, false)
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        this.currentPage = position
        activity.currentPage = position
    }
}
