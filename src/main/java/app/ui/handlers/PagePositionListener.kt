/*
 * Keeps the tab view in step with a ViewPager2, so that paging by swipe also moves the tab
 * selection.
 */
package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2

/** ページの切り替えに合わせてタブ表示を更新する。 */
class PagePositionListener(
    private val tabView: ItemStorageTabView
) : ViewPager2.OnPageChangeCallback() {

    /** 指定位置のタブを選択し、タブ表示を更新する */
    override fun onPageSelected(position: Int) {
        tabView.selectTab(position)
        tabView.refreshTabs()
    }
}
