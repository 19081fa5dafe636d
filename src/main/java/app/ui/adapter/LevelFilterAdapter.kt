/*
 * Shows a list of minimum-level filters, labelling each row with its level followed by a plus
 * sign. Each bind colors the label by state and attaches an AdapterClickDispatcher with code 4 and
 * the row's level. Because colors are chosen only at bind time, refresh must be called after
 * selectedLevel changes for the highlight to move.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ResourceIds

class LevelFilterAdapter(
    val context: Context,
    val listener: LevelFilterListener
) : ItemListAdapter(mutableListOf()) {

    interface LevelFilterListener {
        fun onLevelSelected(level: Int)
    }

    var selectedLevel: Int? = null

    val enabled: Boolean = true

    /** Redraws the rows after the selected level changed. */
    fun refresh() = notifyDataSetChanged()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? LevelFilterViewHolder
        val item = items[position] as? Int
        // For example, item 50 shows "50+", and an item that fails the Int cast shows "null+".
        viewHolder?.label?.text = "${item}+"

        viewHolder?.itemView?.setOnClickListener(AdapterClickDispatcher(4, this, item))

        // The checks run in order, so the disabled color wins even over the selected row.
        val colorName = when {
            !enabled -> "ItemCategoryIconDisableColor"
            // While selectedLevel is null, only a row whose item failed the Int cast matches, so
            // the Int rows use the base color.
            item == selectedLevel -> "ItemCategoryIconActiveColor"
            else -> "ItemCategoryIconBaseColor"
        }
        viewHolder?.label?.setTextColor(
            ResourceHelper.ResourceLookup.getColorValue(context, colorName)
        )
        viewHolder?.itemView?.isEnabled = enabled
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_venture_task_list_level_filter, parent, false)
        return LevelFilterViewHolder(view)
    }

    inner class LevelFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(ResourceIds.txt_filter)
    }
}
