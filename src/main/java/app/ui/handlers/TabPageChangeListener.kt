/*
 * On each ViewPager2 page selection, calls host.fadeTabs with that position. host.tabLayout must
 * be non-null.
 */
package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2

class TabPageChangeListener(private val host: TabFadeBase) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        host.fadeTabs(host.tabLayout!!, position)
    }
}
