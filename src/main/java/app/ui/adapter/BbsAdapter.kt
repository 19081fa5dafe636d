/*
 * Binds bulletin-board posts into rows that use the reaction-character layout, showing only the
 * poster's name with the status icon hidden. Taps and long presses go to shared listener objects
 * that receive this adapter and the post.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto2.BbsPost
import app.market.category.FellowshipDetailFragment
import app.menu.ClickDispatcher
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Posters on a fellowship's bulletin board: a tap opens the poster, a long press offers to copy
 * the name.
 */
class BbsAdapter(
    val context: Context?,
    val listener: FellowshipDetailFragment.Callback?
) : ItemListAdapter(ArrayList<BbsPost>()) {

    class BbsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.txt_name)
        val statusIcon: TextView = itemView.findViewById(R.id.icon_status)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        BbsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_message_reaction_character, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as BbsViewHolder
        // The base adapter holds its items loosely typed; each element is expected to be a
        // BbsPost, and any other type throws here.
        val post = items[position] as BbsPost
        vh.nameText.text = post.name
        // Hidden on every bind, so a recycled row never shows it.
        vh.statusIcon.visibility = View.GONE
        vh.itemView.setOnClickListener(ClickDispatcher(20, this, post))
        vh.itemView.setOnLongClickListener(CopyLongClickListener(this, post, 0))
    }
}
