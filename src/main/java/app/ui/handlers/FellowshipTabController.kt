/*
 * Builds a three-tab strip bound to a ViewPager2 through TabLayoutMediator, giving each tab an
 * inflated custom view with an icon and a title. The selected tab is drawn fully opaque and the
 * others are dimmed to half alpha. setupTabs must run first, because getTabView, setBadgeVisible
 * and setInfoText reach the custom views through tabLayout and silently do nothing while it is
 * null. The page callback writes the shared selectedTabIndex each time a page is selected.
 */
package app.ui.handlers

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FellowshipDetailActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R

open class FellowshipTabController : AddressBookBaseFragment() {

    companion object {
        const val defaultTab = 0
    }

    var tabLayout: TabLayout? = null
    var tabMap: MutableMap<Int, Fragment> = mutableMapOf()

    init {
        // Starts on the first tab; TabPageListener overwrites this as pages change.
        selectedTabIndex = defaultTab
    }

    final override fun setupTabs(pager: ViewPager2) {
        tabLayout = findViewById(R.id.tab_layout)
        // Without a tab_layout in the view, no tabs are configured and no page callback is
        // registered.
        val tl = tabLayout ?: return

        val tabs = arrayListOf(
            TabItem(R.string.c101_title, R.string.ICON_app_fellow_detail),
            TabItem(R.string.c102_title, R.string.ICON_app_fellow_board),
            TabItem(R.string.c103_title, R.string.ICON_app_fellow_member)
        )

        // Each tab shows its icon above its title.
        val strategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val tabView = layoutInflater.inflate(R.layout.tab_item, null)
            // The image slot stays hidden because the icon is drawn as text from a string
            // resource.
            tabView.findViewById<View>(R.id.img_tab).visibility = View.GONE
            tabView.findViewById<TextView>(R.id.icon_tab).setText(tabs[position].iconRes)
            tabView.findViewById<TextView>(R.id.txt_tab).setText(tabs[position].titleRes)
            tab.customView = tabView
        }
        // attach() creates one tab per page and runs the strategy, so the custom views exist when
        // the loop below reads them.
        TabLayoutMediator(tl, pager, strategy).attach()

        // Highlight the initially selected tab, dim the others
        for (i in 0 until tl.tabCount) {
            val tabView = getTabView(i)
            tabView?.alpha = if (i == defaultTab) 1f else 0.5f
        }
        val activity = this as FellowshipDetailActivity
        pager.registerOnPageChangeCallback(TabPageListener())
    }

    /**
     * Null until setupTabs has found the tab layout, or when index has no tab.
     */
    fun getTabView(index: Int): View? {
        val tl = tabLayout ?: return null
        return tl.getTabAt(index)?.customView
    }

    fun setBadgeVisible(tabIndex: Int, visible: Boolean) {
        val view = getTabView(tabIndex) ?: return
        val badge = view.findViewById<View>(R.id.badge_sign)
        badge.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setInfoText(tabIndex: Int, text: String?) {
        val view = getTabView(tabIndex) ?: return
        val tv = view.findViewById<TextView>(R.id.info_tab)
        tv.text = text
    }

    class TabItem(val titleRes: Int, val iconRes: Int)

    inner class TabPageListener : ViewPager2.OnPageChangeCallback() {
        /**
         * Example: selecting page 2 of 3 sets tabs 0 and 1 to 0.5 alpha and tab 2 to 1.
         */
        override fun onPageSelected(position: Int) {
            val tabCount = tabLayout?.tabCount ?: 0
            selectedTabIndex = position
            for (i in 0 until tabCount) {
                val view = getTabView(i) ?: continue
                view.alpha = if (i == position) 1f else 0.5f
            }
        }
    }
}
