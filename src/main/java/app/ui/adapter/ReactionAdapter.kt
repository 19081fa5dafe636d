/*
 * Each group gets one RecyclerView item, a vertical LinearLayout rebuilt on every bind. The
 * reactions for that position are split into horizontal rows of spanCount equal-width cells. The
 * caller fills reactionsByCategory, while the item count follows groups, so a position with no map
 * entry draws an empty section. submitGroups and refresh both rebind every item.
 */
package app.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.message.Reaction
import app.model.ReactionGroup
import app.util.CollectionUtil
import kotlin.jvm.internal.Ref

/**
 * The reaction panel's list: one entry per category (in [groups] order) holding that category's
 * reactions ([reactionsByCategory], by the category's index) in rows of [spanCount].
 */
class ReactionAdapter(private val context: Context, private val listener: ReactionSelectionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ReactionSelectionListener {
        fun onReactionSelected(reaction: Reaction)

        /** A reaction cell tap (ClickDispatcher2 kind 2). */
        fun onReactionClick(reaction: Reaction) = onReactionSelected(reaction)
    }

    /** One category's section of the panel. */
    class ItemHolder(view: View, val listener: ReactionSelectionListener) : RecyclerView.ViewHolder(view)

    /**
     * With 8 per row, 19 reactions give rows of 8, 8 and 3, and the last row is padded with 5
     * empty cells.
     */
    val spanCount = 8

    /**
     * Keys are adapter positions, the index in groups, so entries must follow the same order as
     * groups.
     */
    val reactionsByCategory = mutableMapOf<Int, ArrayList<Reaction>>()

    var groups: List<ReactionGroup> = emptyList()

    fun submitGroups(list: List<ReactionGroup>) {
        groups = list
        notifyDataSetChanged()
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val section = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ItemHolder(section, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = holder.itemView as LinearLayout
        // Holders are reused, so the old rows are removed first; otherwise the previous category's
        // rows would stay above the new ones.
        section.removeAllViews()
        reactionsByCategory[position].orEmpty().chunked(spanCount).forEach { rowItems ->
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            // Every cell, filled or empty, has width 0 and weight 1, so each row is split into
            // spanCount equal columns.
            rowItems.forEach { reaction ->
                row.addView(TextView(context).apply {
                    text = CollectionUtil.formatEmoji(reaction.tag)
                    gravity = Gravity.CENTER
                    textSize = 24f
                    // Each cell gets its own ObjectRef holding its reaction, and it passes kind 2
                    // with the holder, which carries the listener.
                    setOnClickListener(ClickDispatcher2(2, holder, Ref.ObjectRef<Reaction>().apply { element = reaction }))
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            // Empty cells keep the last row's reactions in their columns.
            repeat(spanCount - rowItems.size) {
                row.addView(TextView(context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            section.addView(row)
        }
    }
}
