/*
 * Lists equipment slot groups as rows, each holding an expandable grid backed by a fresh
 * EquipItemAdapter that shares this adapter's context, slot type, listener and selected items.
 * Rows arrive through setGroups, which passes them to the base updateItems, and onBindViewHolder
 * reads them back from entries. A group with no items hides its grid and shows an empty frame
 * whose icon text comes from slotCategories, so slotCategories must be set before an empty group
 * is bound.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.ItemListDto
import java.io.Serializable
import app.key.IntTripleStringKey

class EquipSlotAdapter(
    val context: Context?,
    val slotType: Int,
    val itemListener: EquipItemAdapter.ItemSelectionListener?,
    val selectedItems: List<ItemListDto.ItemEntry>
) : ItemListAdapter(ArrayList()) {
    inner class EquipSlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemGrid: ExpandableGridView = view.findViewById(R.id.expandable_items)
        val emptyFrame: RelativeLayout = view.findViewById(R.id.frame_empty)
        val emptyIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_empty)
        val separator: View = view.findViewById(R.id.view_separator)
    }

    /**
     * Matched to a group where tertiary equals slotKey, and first throws NoSuchElementException if
     * an empty group has no match with a non-null label.
     */
    var slotCategories: List<IntTripleStringKey> = ArrayList()

    /** The slots' groups of items are the rows. */
    fun setGroups(groups: List<EquipSlotGroup>) = updateItems(groups)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.equip_slot_category_item_list, parent, false)
        return EquipSlotViewHolder(view)
    }

    override fun onBindViewHolder(parent: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = parent as? EquipSlotViewHolder
        // Holders or rows of any other type are left unbound rather than throwing.
        val slotData = entries[position] as? EquipSlotGroup
        if (viewHolder == null || slotData == null) {
            return
        }
        // A new item adapter is built on every bind, so no grid contents carry over when a row is
        // recycled.
        val itemAdapter = EquipItemAdapter(context, slotType, itemListener, selectedItems)
        val gridView = viewHolder.itemGrid
        gridView.isExpanded = true
        gridView.adapter = itemAdapter
        val slotItems = slotData.items
        if (slotItems.isEmpty()) {
            // アイテムが無いスロットには対応するアイコンを表示する
            val iconData = slotCategories.first { it.tertiary == slotData.slotKey && it.label != null }
            val iconKey = iconData.label
            if (!iconKey.isNullOrEmpty()) {
                // The label becomes a string resource named ICON_ followed by the label, and that
                // resource id is set as the icon's text.
                var icon = ResourceHelper.ResourceLookup.getResourceId("string", "ICON_${iconData.label}")
                viewHolder.emptyIcon.setText(icon)
            }
        } else {
            itemAdapter.updateItems(slotItems)
        }
        gridView.visibility = if (slotItems.isEmpty()) View.GONE else View.VISIBLE
        viewHolder.emptyFrame.visibility = if (slotItems.isEmpty()) View.VISIBLE else View.GONE
        // Only the last row drops its separator.
        viewHolder.separator.visibility = if (position == entries.size - 1) View.GONE else View.VISIBLE
    }

    class EquipSlotGroup(val slotKey: Int, val items: List<ItemListDto.ItemEntry>) : Serializable
}
