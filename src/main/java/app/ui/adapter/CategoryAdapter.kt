/*
 * Binds a RecyclerView of category sections, where each row shows a title resolved from its
 * entry's key name and an expanded grid of that entry's child categories. onCreateViewHolder
 * inflates a row and caches its title and grid views in a CategoryViewHolder. onBindViewHolder
 * then gives the grid a fresh CategoryItemAdapter and copies the entry's children into it. Each
 * grid cell paints a gradient from the category's start and end colors and sets its icon text from
 * the resource named ICON_ plus the icon name. It also attaches a ClickDispatcher with code 25,
 * this outer adapter and the category.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chatlog.CategoryEntry
import app.key.SearchCategory
import app.menu.ClickDispatcher
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ResourceIds

class CategoryAdapter(
    val context: Context,
    val listener: CategoryListener
) : ItemListAdapter(mutableListOf()) {

    interface CategoryListener {
        fun onCategorySelected(category: SearchCategory)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These casts are soft, so a holder or item of another type leaves fields untouched
        // through the null-safe calls instead of throwing.
        val viewHolder = holder as? CategoryViewHolder
        val item = items[position] as? CategoryEntry
        viewHolder?.title?.setText(
            ResourceHelper.ResourceLookup.resolveString(context, item?.key?.name, null)
        )

        // A new grid adapter is built on every bind, so a recycled row never keeps the previous
        // row's children.
        val categoryAdapter = CategoryItemAdapter(context)
        viewHolder?.grid?.adapter = categoryAdapter
        viewHolder?.grid?.setExpanded(true)

        // An entry with no children returns here, after its title is set, and leaves the new grid
        // adapter empty.
        val categoryList = item?.children ?: return
        categoryAdapter.items.clear()
        categoryAdapter.items.addAll(categoryList)
        categoryAdapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_market_purchase_category_select, parent, false)
        return CategoryViewHolder(view)
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView? = itemView.findViewById(ResourceIds.txt_category)
        val grid: ExpandableGridView? = itemView.findViewById(ResourceIds.grid_category)
    }

    inner class CategoryItemAdapter(
        val context: Context
    ) : BaseAdapter() {
        val items = mutableListOf<Any>()

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Any = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val item = getItem(position) as? SearchCategory
            // An item that is not a SearchCategory returns convertView unchanged, and that is null
            // when no cell is being recycled.
            val category = item ?: return convertView

            // Reuses the recycled cell when one is given. Otherwise it inflates without attaching
            // to the parent, because the grid adds the view itself.
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.column_item_search_category, parent, false)

            view.findViewById<RoundedCornersRelativeLayout>(ResourceIds.view_layout)?.applyGradientBackground(
                ResourceHelper.ResourceLookup.getColorValue(context, category.colors.startColor),
                ResourceHelper.ResourceLookup.getColorValue(context, category.colors.endColor)
            )
            view.findViewById<QUANEFENAppIcon>(ResourceIds.icon_category)?.setText(
                ResourceHelper.ResourceLookup.resolveString(context, "ICON_${category.iconName}", null)
            )
            view.setOnClickListener(ClickDispatcher(25, this@CategoryAdapter, category))
            return view
        }
    }

    companion object {
        private const val VIEW_TYPE = 0
    }
}
