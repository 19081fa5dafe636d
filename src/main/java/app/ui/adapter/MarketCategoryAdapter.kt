/*
 * Shows market search categories as a RecyclerView of collapsible sections, each holding a grid of
 * category tiles. onBindViewHolder takes a CategoryEntry from the inherited items list, writes its
 * key code into the holder's sectionIndex, sets the title and fills a fresh CategoryAdapter with
 * the entry's children. The set from SettingUtil.getCategorySectionClose is shared by all holders:
 * a code in it means that section's grid is hidden, and tapping a header adds or removes the code.
 * Tapping a tile passes its SearchCategory to the CategoryClickListener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.chatlog.CategoryEntry
import app.key.SearchCategory
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketCategoryAdapter(private val context: Context, private val listener: CategoryClickListener) : ItemListAdapter(ArrayList()){

    /**
     * Codes of sections whose grid is hidden; fetched once at construction, changed in place by
     * header taps and read again on every bind.
     */
    private val categorySectionClose = SettingUtil.getCategorySectionClose();
    private var columnCount = 1
    init {
        // The column count comes from an integer resource and replaces the default of 1 before any
        // holder or grid adapter reads it.
        columnCount=SightApplication.instance.getApplicationContext().getResources().getInteger(R.integer.market_category_section);
    }


    inner class CategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val layoutCategory: LinearLayout =
            itemView.findViewById(R.id.layout_category)
        val txtCategoryTitle: TextView =
            itemView.findViewById(R.id.txt_category)
        val gridCategory: ExpandableGridView =
            itemView.findViewById(R.id.grid_category)
        val iconSlide: QUANEFENAppIcon =
            itemView.findViewById(R.id.icon_slide)
        val checkBox: AppCompatCheckBox =
            itemView.findViewById(R.id.checkbox)
        init {
            gridCategory.numColumns = columnCount
            // The lambda reads sectionIndex only at click time, so it sees the code written by the
            // latest bind even though sectionIndex is declared below this block.
            layoutCategory.setOnClickListener {
                // Toggle the closed state of this section and refresh its header
                if (categorySectionClose.contains(sectionIndex)) {
                    categorySectionClose.remove(sectionIndex)
                } else {
                    categorySectionClose.add(sectionIndex)
                }
                updateExpandState(categorySectionClose.contains(sectionIndex))
            }
        }
        var sectionIndex = MarketCategoryAdapter.initialValue
        /**
         * A true argument (section code present in the closed set) hides the grid, clears the
         * checkbox and shows the slide-down icon. False shows the grid and ticks the checkbox.
         */
        fun updateExpandState(expanded: Boolean) {
            iconSlide.setText(if (expanded) R.string.ICON_app_action_slidedown else R.string.ICON_app_action_slideup )
            checkBox.isChecked =! expanded
            gridCategory.visibility = if (expanded) View.GONE else View.VISIBLE
        }
    }

    inner class CategoryAdapter(private val context: Context) : BaseAdapter() {
        val items = ArrayList<SearchCategory>()
        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = position.toLong()

        /**
         * Reuses convertView when one is given, so every field, including the click listener and
         * divider visibility, is set again for each position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position) as SearchCategory
            val view = convertView ?: LayoutInflater.from(context).inflate(
                R.layout.column_item_search_category_list,
                parent,
                false
            )
            view.findViewById<RoundedCornersRelativeLayout>(R.id.view_icon_layout)?.applyGradientBackground(
                ResourceHelper.ResourceLookup.getColorValue(context,item.colors.startColor),
                ResourceHelper.ResourceLookup.getColorValue(context,item.colors.endColor),
            )
            view.findViewById<QUANEFENAppIcon>(R.id.icon_category)?.setText(
                ResourceHelper.ResourceLookup.resolveString(context,
                    "ICON_" + item.iconName,
                    null)
            )
            view.findViewById<TextView>(R.id.txt_category_name)?.text = item.label
            view.setOnClickListener {
                listener.onCategoryClick(item)
            }
            // Hides the divider on tiles in the last grid row. With 7 tiles and 3 columns,
            // lastCount is 1 and width is 6, so only position 6 loses it. With 6 tiles, the
            // remainder of 0 becomes 3, width is 3, and positions 3 to 5 lose it.
            val colSize = count
            var lastCount = colSize % columnCount
            if(lastCount==0){
                lastCount=columnCount
            }
            val width =colSize - lastCount;
            if(width<= position)
                view.findViewById<View>(R.id.divider)?.visibility = View.GONE
            else
                view.findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
            return view
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.row_market_purchase_category_list_select,
            parent,
            false
        )
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
        val categoryViewHolder = holder as? CategoryViewHolder
        // If the item is not a CategoryEntry, or the holder is another type, the null-safe calls
        // below skip their steps.
        val categoryEntry = items[position] as? CategoryEntry
        val category = categoryEntry?.key
        // sectionIndex changes only when the key has a code; otherwise the holder keeps its
        // previous value.
        category?.code?.let { categoryViewHolder?.sectionIndex = it }
        category?.name?.let {
            categoryViewHolder?.txtCategoryTitle?.text = ResourceHelper.ResourceLookup.resolveString(context,
                it,
                null
            )
        }
        // The expand state depends only on whether the code is in the closed set; a null code is
        // looked up as it stands.
        categoryViewHolder?.updateExpandState(categorySectionClose.contains(category?.code))

        // A new grid adapter is made on every bind. It is then filled from the entry's children,
        // or left empty when there are none.
        val gridViewAdapter = CategoryAdapter(context)
        categoryViewHolder?.gridCategory?.adapter = gridViewAdapter
        categoryViewHolder?.gridCategory?.setExpanded(true)
        val list = categoryEntry?.children ?: emptyList()
        gridViewAdapter.items.clear()
        gridViewAdapter.items.addAll(list)
        gridViewAdapter.notifyDataSetChanged()
    }

    /**
     * Implemented by the owner to receive the SearchCategory of a tapped tile.
     */
    interface CategoryClickListener {

        fun onCategoryClick(category: SearchCategory)

    }

    companion object {
        /**
         * The sectionIndex a holder has before its first bind with a code.
         */
        const val initialValue: Int = 0
    }

}
