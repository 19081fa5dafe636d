/*
 * Serves storageDataList to an expandable list, with storages as groups and their mergeItemList
 * entries as children; ids are just positions. Views read each entry's checked and
 * otherCheckStorage state and pass taps, long presses and expand or collapse events to
 * OnItemCheckListener. The adapter never changes that state itself, so a toggle only appears once
 * the data is changed elsewhere and the list is redrawn.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The merge screen's list: one group per storage, one child per mergeable item. Tapping a group
 * checks or unchecks all its items, tapping an item toggles it.
 */
class InventoryAdapter(private val context: Context, val listener: OnItemCheckListener) :
    BaseExpandableListAdapter() {

    interface OnItemCheckListener {
        fun onItemChecked(group: Int, checked: Boolean)
        /** Called with the item's child position first, then its group position. */
        fun onChildChecked(group: Int, child: Int, checked: Boolean)
        fun setGroupExpanded(section: Int, isExpanded: Boolean)
        fun onCharacterChosen(character: ItemMergeStorageData)
    }

    /**
     * Assigning a new list does not redraw the view by itself.
     */
    var storageDataList: List<ItemMergeStorageData> = emptyList()

    /** Set while the screen rebuilds the list. */
    var refreshing = false

    override fun getGroupCount() = storageDataList.size
    override fun getChildrenCount(groupPosition: Int) = storageDataList[groupPosition].mergeItemList.size
    override fun getGroup(groupPosition: Int): Any = storageDataList[groupPosition]
    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        storageDataList[groupPosition].mergeItemList[childPosition]
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    /**
     * Child ids are only unique within their group.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    /**
     * Every expand and collapse is reported to the listener, so it can track which groups are
     * open.
     */
    override fun onGroupExpanded(groupPosition: Int) = listener.setGroupExpanded(groupPosition, true)
    override fun onGroupCollapsed(groupPosition: Int) = listener.setGroupExpanded(groupPosition, false)

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.row_dialog_item_merge_list_section, parent, false)
        val data = storageDataList[groupPosition]
        view.findViewById<TextView>(R.id.text_storage_name)?.text = data.storage.name
        // The icon field holds a string resource id as text. A value that is not a number skips
        // this step, so a recycled view keeps the previous group's icon.
        data.storage.icon.toIntOrNull()?.let { view.findViewById<TextView>(R.id.text_storage_icon)?.setText(it) }
        // An empty storage never counts as all checked. With checks true and false, allChecked is
        // false, so tapping the icon sends true and asks to check all items.
        val allChecked = data.mergeItemList.isNotEmpty() && data.mergeItemList.all { it.checked }
        view.setOnLongClickListener { listener.onCharacterChosen(data); true }
        // allChecked is captured when the view is bound, so the value sent goes stale if checks
        // change without a rebind.
        view.findViewById<View>(R.id.text_storage_icon)?.setOnClickListener {
            listener.onItemChecked(groupPosition, !allChecked)
        }
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.row_dialog_item_merge_list_element, parent, false)
        val row = storageDataList[groupPosition].mergeItemList[childPosition]
        view.findViewById<TextView>(R.id.text_item_name)?.text = row.item.info?.name
        // For example, stack sums of 3 and 5 show as 3/5.
        view.findViewById<TextView>(R.id.text_item_count)?.text = "${row.fromStackSum}/${row.toStackSum}"
        // Activated marks a checked item.
        view.isActivated = row.checked
        // An item already checked in another storage can't be checked here.
        view.isEnabled = row.otherCheckStorage.isEmpty()
        view.setOnClickListener {
            if (row.otherCheckStorage.isEmpty()) listener.onChildChecked(childPosition, groupPosition, !row.checked)
        }
        return view
    }
}
