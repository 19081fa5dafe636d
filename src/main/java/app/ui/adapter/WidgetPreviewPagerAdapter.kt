/*
 * Builds the pages of a widget preview pager, one per entry of tabs; category picks which widget
 * layout fragment every page shows.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.market.category.SatisfactionPreview
import app.market.category.ScripWidgetLayout
import app.market.category.TomestoneWidgetLayout
import app.market.category.WidgetPreviewFragment

class WidgetPreviewPagerAdapter(
  fragmentActivity: FragmentActivity,
  val category: String,
  val tabs: List<Pair<Int, String>>
) : FragmentStateAdapter(fragmentActivity) {
  
  override fun getItemCount(): Int = tabs.size
  
  override fun createFragment(position: Int): Fragment {
    // The else branch returns a bare Fragment at once, skipping apply, so pages of an unknown
    // category get no arguments.
    return when (category) {
      "scrip" -> ScripWidgetLayout()
      "tomestone" -> TomestoneWidgetLayout()
      "satisfaction" -> SatisfactionPreview()
      else -> return Fragment()
    }.apply {
      // 设置参数
      val iconResId = tabs[position].first
      // Each tab pairs an icon resource id (first) with its description (second).
      val description = tabs[position].second
      WidgetPreviewFragment.attachArguments(this, iconResId, description, position)
    }
  }
}
