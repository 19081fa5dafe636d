/*
 * Binds FellowshipSummary rows with the shared FellowshipViewHolder and looks up the name and
 * comment views by id on each bind. submitItems swaps in the given list and redraws every row.
 * Changes made to that list from outside do not show until the adapter is notified again.
 */
package app.ui.adapter

import adapter.FellowshipViewHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto2.FellowshipSummary
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** The joined fellowships: name and comment per row; a tap opens the fellowship. */
class FellowshipAdapter(
    val context: Context,
    val listener: Listener?
) : RecyclerView.Adapter<FellowshipViewHolder>() {

    interface Listener {
        fun openDetail(fellowship: FellowshipSummary)
    }

    var items: List<FellowshipSummary> = emptyList()

    fun submitItems(items: List<FellowshipSummary>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FellowshipViewHolder =
        FellowshipViewHolder(LayoutInflater.from(context).inflate(R.layout.row_fellowship, parent, false))

    override fun onBindViewHolder(holder: FellowshipViewHolder, position: Int) {
        val fellowship = items[position]
        holder.itemView.findViewById<TextView>(R.id.txt_fellowship_name).text = fellowship.name
        holder.itemView.findViewById<TextView>(R.id.txt_fellowship_comment).text = fellowship.comment
        // The tap uses the fellowship captured at bind time. With a null listener, taps do
        // nothing.
        holder.itemView.setOnClickListener { listener?.openDetail(fellowship) }
    }
}
