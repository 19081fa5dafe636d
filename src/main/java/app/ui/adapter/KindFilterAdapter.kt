/*
 * Shows item kind filters as icon rows. Each IntStringPairKey's title names a string resource
 * whose text is drawn by the icon view. The colour depends on enabled and selected, and disabled
 * takes precedence. A click goes to ClickDispatcher with code 22. A long press goes to
 * CopyLongClickListener kind 1, which sets selected and notifies the listener. Changes to enabled
 * or selected show only after the rows are redrawn.
 */
package app.ui.adapter

import android.view.LayoutInflater
import app.key.IntStringPairKey
import app.menu.ClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper

class KindFilterAdapter(val context: android.content.Context, val listener: app.ui.adapter.KindFilterAdapter.FilterListener) : app.ui.adapter.ItemListAdapter(java.util.ArrayList<Any>()) {
    var enabled: Boolean = true
    var selected: IntStringPairKey? = null

    interface FilterListener {
        fun onItemClick(item: IntStringPairKey)

        fun onItemLongClick(item: IntStringPairKey)

        /**
         * Default hook: a null key is ignored, and a non-null key is treated as a click.
         */
        fun onKindSelected(item: IntStringPairKey?) {
            if (item != null) onItemClick(item)
        }
    }

    // Redraws the rows so the selected colour follows [selected].
    fun refreshSelection() = notifyDataSetChanged()

    inner class FilterViewHolder(view: android.view.View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val icon: QUANEFENAppIcon = itemView.findViewById(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.icon_filter)
    }

    override fun onBindViewHolder(res: androidx.recyclerview.widget.RecyclerView.ViewHolder, pos: Int) {
        val viewHolder = res as? FilterViewHolder
        // A row whose item is not an IntStringPairKey, or whose holder has another type, is left
        // unbound and keeps its recycled contents.
        val item = this.items[pos] as? IntStringPairKey ?: return
        if (viewHolder == null) return
        // For example, a title of "Arms" looks up the string resource "ICON_Arms".
        val iconName = "ICON_" + item.title
        val iconId = ResourceHelper.ResourceLookup.getResourceId("string", iconName)
        viewHolder.icon.let { icon ->
            icon.setText(iconId)
            // This compares with equals, and a null selected never matches because the item is
            // non-null.
            val isSelected = item == selected
            val isDisable = false == enabled
            // Disabled is checked first. For example, a row that is both disabled and selected
            // gets ItemCategoryIconDisableColor.
            val colorKey = when {
                isDisable -> "ItemCategoryIconDisableColor"
                isSelected -> "ItemCategoryIconActiveColor"
                else -> "ItemCategoryIconBaseColor"
            }
            icon.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, colorKey))
        }
        viewHolder.itemView.setOnClickListener(ClickDispatcher(22, this, item))
        viewHolder.itemView.setOnLongClickListener(CopyLongClickListener(this, item, 1))
        // The listeners stay attached, but a disabled row stops receiving clicks and long presses.
        viewHolder.itemView.isEnabled = enabled
    }

    override fun onCreateViewHolder(parent: androidx.recyclerview.widget.RecyclerView, pos: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return FilterViewHolder(LayoutInflater.from(context).inflate(com.square_enix.android_googleplay.ffxivcomapp_j.R.layout.row_item_list_kind_filter, parent, false))
    }
}
