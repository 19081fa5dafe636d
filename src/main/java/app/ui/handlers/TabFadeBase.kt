/*
 * Base activity for tabbed drawer screens. It tracks the selected and previous tab and keeps
 * fragments keyed by position in insertion order.
 */
package app.ui.handlers

import androidx.fragment.app.Fragment
import com.quanefen.sight.view.BaseDrawerActivity
import com.google.android.material.tabs.TabLayout

open class TabFadeBase : BaseDrawerActivity() {
    class TabIndex(val index: Int)

    /** A tab's title. */
    class TabItem(val titleRes: Int)

    companion object {
        const val DEFAULT_TAB = 0
    }

    var selectedTab = 0
    var lastTab = 0
    
    var fragments = LinkedHashMap<Int, Fragment>()
    var tabLayout: TabLayout? = null

    /**
     * Stores index as selectedTab, makes that tab fully opaque and sets every other tab to half
     * alpha. An index outside the tab range dims all tabs.
     */
    fun fadeTabs(layout: TabLayout, index: Int) {
        selectedTab = index

        for (i in 0 until layout.tabCount) {
            val tab = layout.getTabAt(i) ?: continue

            val enabled = i == index
            val view = tab.view ?: continue

            //Setting each tab inside TabLayout
            view.alpha = when (enabled) {
                true -> 1f
                false -> 0.5f
            }
        }
    }
}
