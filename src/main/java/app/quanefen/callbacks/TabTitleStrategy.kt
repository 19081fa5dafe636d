package app.quanefen.callbacks

import android.content.Context
import app.ui.handlers.TabFadeBase
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Gives each tab the title of its item, in the order of the pager's pages.
 */
class TabTitleStrategy(
    private val kind: Int,
    private val tabItems: List<TabFadeBase.TabItem>,
    private val context: Context
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = context.getString(tabItems[position].titleRes)
    }
}
