/*
 * Shows the home menu as a vertical list of rows, and each row holds its own grid RecyclerView.
 * The row count is the number of keys in sections, but each position is turned into a MenuCategory
 * by resolveItemType, and that category's key picks the buttons. Every bind builds a fresh
 * SectionAdapter and GridLayoutManager, with the span count taken from the shared gridSizing.
 */
package app.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alarm.GridSizing
import app.blocklist.CharacterDetailViewModel
import param.HomeMenuButtonLayoutParam
import app.ui.MenuCategory
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class HomeGridMenuAdapter(
  val context: Context,
  val sections: LinkedHashMap<String, List<HomeMenuButtonLayoutParam>>,
  val viewModel: CharacterDetailViewModel,
  val listener: BaseCustomHomeWidget.OnSelectionItemClickListener
) : RecyclerView.Adapter<HomeGridMenuAdapter.MenuHolder>() {

  /**
   * A single GridSizing gives every row the same span count.
   */
  val gridSizing = GridSizing()

  /**
   * Positions 3 and above resolve to UNKNOWN, so with four keys the fourth row shows whatever is
   * stored under UNKNOWN's key.
   */
  override fun getItemCount(): Int = sections.keys.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.row_home_grid_menu, parent, false)
    return MenuHolder(view)
  }

  override fun onBindViewHolder(holder: MenuHolder, position: Int) {
    val type = resolveItemType(position)
    // A missing key gives an empty grid instead of failing.
    val items = sections[type.key] ?: emptyList()

    // A recycled holder gets a new adapter and layout manager, so nothing from the previous row
    // carries over.
    val adapter = SectionAdapter(context, items, viewModel, listener)
    val layoutManager = GridLayoutManager(context, gridSizing.spanCount)
    // The lookup gets the same list, so span sizes follow this row's buttons.
    layoutManager.spanSizeLookup = RowSpanLookup(items)

    // If the layout lacks the id, recycler is null and the row stays empty.
    holder.recycler?.apply {
      this.layoutManager = layoutManager
      this.adapter = adapter
    }
  }

  // 内部ViewHolder
  class MenuHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
    val recycler: RecyclerView? = itemView.findViewById(R.id.recycler_home_grid_menu)
    init {
      // Converts 24dp to pixels, for example 48px at density 2.0.
      val topPadding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        24f,
        itemView.resources.displayMetrics
      ).toInt()
      // The bottom padding equals the navigation bar height from the application instance, while
      // left and right keep their layout values.
      val bottomPadding = SightApplication.instance.navigationBarHeight
      if (recycler != null) {
        recycler.setPadding(recycler.paddingLeft, topPadding, recycler.paddingRight, bottomPadding)
        recycler.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
      }
    }
  }

  companion object {// 类型解析逻辑
    @JvmStatic
    fun resolveItemType(position: Int): MenuCategory {
      // The mapping is fixed, and @JvmStatic lets Java callers use it without the companion.
      return when (position) {
        0 -> MenuCategory.MENU
        1 -> MenuCategory.WIDGET
        2 -> MenuCategory.SPACER
        else -> MenuCategory.UNKNOWN
      }
    }
  }
}
