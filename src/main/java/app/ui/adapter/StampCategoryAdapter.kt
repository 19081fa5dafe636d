/*
 * Shows stamp categories as titled rows, each with an expandable grid of stamps in a new
 * StampGridAdapter. The categories come from the base class's entries, while each row's stamps are
 * looked up in childrenByPosition by the same row position, so both must be filled in matching
 * order. Stamp taps go to the StampSelectionListener passed in.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.stamp.Quest
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class StampCategoryAdapter(
    val context: Context,
    val listener: StampSelectionListener
) : ItemListAdapter(ArrayList()) {
    interface StampSelectionListener {
        fun onStampSelected(view: View?, quest: Quest?)

        /** A stamp cell tap (ClickDispatcher kind 4). */
        fun onStampClick(view: View, stamp: Quest) = onStampSelected(view, stamp)
    }

    /**
     * Keyed by row position, and a missing or null entry binds an empty grid.
     */
    val childrenByPosition = LinkedHashMap<Int, List<Quest?>?>()
    var categories: List<StampCategory?> = ArrayList()
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.row_stamp_group, parent, false)
        return StampGroupViewHolder(view)
    }

    override fun onBindViewHolder(parent: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = parent as StampGroupViewHolder
        // The holder and the entry must be these types, or the cast throws ClassCastException.
        val category = entries[position] as StampCategory
        viewHolder.title.setText(category.labelText)
        val gridView = viewHolder.gridView
        gridView.isExpanded = true
        val itemAdapter = StampGridAdapter(context, listener)
        val children = childrenByPosition[position]
        itemAdapter.items.clear()
        if (children != null) {
            itemAdapter.items.addAll(children)
        }
        itemAdapter.notifyDataSetChanged()
        gridView.adapter = itemAdapter
    }

    class StampGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.txt_stamp_group)
        val gridView: ExpandableGridView = view.findViewById(R.id.expandable_stamp_list)
    }

    /**
     * toString prints the key and label under its own fixed prefix.
     */
    data class StampCategory(val key: Int, val labelText: String) {
        override fun toString(): String {
            return "SightStampCategory(key=$key, labelText=$labelText)"
        }
    }
}
