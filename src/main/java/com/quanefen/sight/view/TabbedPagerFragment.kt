/*
 * Connects a TabLayout to a ViewPager2 and dims the custom view of each tab except the selected
 * one, storing the chosen index in selectedTabIndex. attachTabs looks up the layout and lets
 * TabLayoutMediator build tabs from the appearance list through ViewCallbacks. It then applies
 * alphas for the stored index. On each page selection it reapplies alphas and then calls
 * onPageChanged, which subclasses may override.
 */
package com.quanefen.sight.view

import androidx.viewpager2.widget.ViewPager2
import app.ui.handlers.AddressBookBaseFragment
import app.quanefen.callbacks.ViewCallbacks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * ViewPager2 と TabLayout を持つ画面の基底クラス。
 * TabLayoutMediator による接続とページ選択時のタブのアルファ制御を提供する。
 * ページ変更ごとに追加処理が必要なら [onPageChanged] をオーバーライドする。
 */
abstract class TabbedPagerFragment: AddressBookBaseFragment() {

    companion object {
        const val INITIAL_TAB_INDEX = 0
    }

    class TabAppearance(
        @JvmField val titleResId: Int?,
        @JvmField val iconResId: Int?,
        @JvmField val descriptionResId: Int?
    )

    @JvmField
    var tabLayout: TabLayout? = null

    /** The tab layout under the name the schedule detail screen uses. */
    val tabBar: TabLayout? get() = tabLayout

    /**
     * TabLayout と ViewPager2 を接続し、選択アルファ制御を登録する。
     */
    fun attachTabs(
        viewPager: ViewPager2,
        appearances: List<TabAppearance>
    ) {
        // If the view has no tab_layout, tabLayout becomes null and the method returns before any
        // mediator or page callback is registered.
        tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val layout = tabLayout ?: return

        TabLayoutMediator(layout, viewPager, ViewCallbacks(8, this, appearances)).attach()

        // Applies alphas for the index already stored, so tabs are dimmed before the first page
        // event arrives.
        updateTabAlphas(tabLayout, selectedTabIndex)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabAlphas(tabLayout, position)
                onPageChanged()
            }
        })
    }

    /**
     * ViewPager2 のページ選択時にフック。デフォルトは no-op。
     */
    open fun onPageChanged() {}

    fun updateTabAlphas(tabLayout: TabLayout?, selectedIndex: Int) {
        // The index is stored even when tabLayout is null, so a later call can still use it. Tabs
        // without a custom view are skipped. For example, with three tabs and index 1, tab 1 gets
        // alpha 1.0 and tabs 0 and 2 get 0.5.
        selectedTabIndex = selectedIndex
        if (tabLayout == null) return

        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView?.apply {
                alpha = if (i == selectedTabIndex) 1.0f else 0.5f
            }
        }
    }
}
