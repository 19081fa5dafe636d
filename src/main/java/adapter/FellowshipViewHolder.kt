package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dto2.FellowshipSummary

/** A row of the joined fellowship list. */
class FellowshipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface Listener {
        /** A row was tapped: opens that fellowship. */
        fun openDetail(fellowship: FellowshipSummary)
    }
}
