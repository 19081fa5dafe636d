/*
 * Rows enter the inherited item list only through setGroups; the adapter starts with an empty
 * list, so nothing shows before that call. Binding builds each row's icon from a string resource
 * looked up by name, colours it from the theme, and sends the row's block number to FilterListener
 * on tap.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.key.IntTripleStringKey
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The armoury's slot filter: one row per block of equipment slots, shown by the icon of its first
 * slot; a tap picks the block (ArmoryChestFragment then shows only that block's slots).
 */
class FilterAdapter(val context: Context?, val listener: FilterListener) : ItemListAdapter(ArrayList<Any?>()) {

    interface FilterListener {
        fun onSlotSelected(slot: Int)
    }

    /**
     * slots must not be empty, because binding calls first() on it, which throws on an empty list.
     */
    class FilterGroup(val block: Int, val slots: List<IntTripleStringKey>)

    fun setGroups(groups: List<FilterGroup>) = updateItems(groups)

    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: QUANEFENAppIcon = view.findViewById(R.id.icon_filter)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_item_list_kind_filter, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items that are not a FilterGroup are skipped, so their holder keeps whatever it showed
        // before.
        val group = items[position] as? FilterGroup ?: return
        val icon = (holder as FilterViewHolder).icon
        // The resource name is "ICON_" plus the first slot's label; a label X looks up ICON_X.
        icon.setText(ResourceHelper.ResourceLookup.getResourceId("string", "ICON_" + group.slots.first().label))
        icon.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "ItemCategoryIconBaseColor"))
        // The listener receives the group's block, not a single slot.
        holder.itemView.setOnClickListener { listener.onSlotSelected(group.block) }
    }
}
