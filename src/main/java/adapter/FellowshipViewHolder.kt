package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.FellowshipAdapter

/** A row of the joined fellowship list (see FellowshipAdapter). */
class FellowshipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Told when a row is tapped, to open that fellowship. */
    interface Listener : FellowshipAdapter.Listener
}
