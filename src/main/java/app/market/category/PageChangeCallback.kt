package app.market.category

import androidx.viewpager2.widget.ViewPager2

/**
 * The Lodestone banner pager: a swipe by hand starts the 5 s wait before the banner turns by itself
 * again, so it does not turn right after the user picked a page.
 */
class PageChangeCallback(private val fragment: LodestoneNewsFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) fragment.restartRefreshTimer()
    }
}
