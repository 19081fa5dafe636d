/*
 * Page callback that draws the tab of the selected page fully opaque and dims every other tab to
 * half alpha. It counts tabs on the given TabLayout but reads the custom views from the host's
 * tab_layout, skipping tabs that have none.
 */
package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class TabAlphaPageListener(
    private val host: TabbedItemListFragment,
    private val tabLayout: TabLayout,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tabView = (host
                .findViewById<TabLayout>(R.id.tab_layout)
                ?.getTabAt(i)?.customView) ?: continue
            tabView.alpha = if (i == position) 1f else 0.5f
        }
    }
}
