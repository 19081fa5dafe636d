package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chatlog.FavoriteListDiff
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.TimeZone

/**
 * The occurrences of a repeat as edited on the repeat settings screen, each paired with the stored
 * occurrence it replaces. Rows show the new start time in the schedule's zone, or the old one,
 * dimmed, for an occurrence that goes away; the occurrence being edited (parentSid) is marked.
 */
class RepeatScheduleAdapter(
    private val context: Context,
    private val parentSid: String,
    private val zone: TimeZone
) : ListAdapter<FavoriteListDiff.DiffPair, RecyclerView.ViewHolder>(DIFF) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val startTimeText: TextView = view.findViewById(R.id.txt_start_time)
        val typeIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_schedule_type)
    }

    /** The screen rebuilds one list in place, so each submission is copied. */
    override fun submitList(list: List<FavoriteListDiff.DiffPair>?) = super.submitList(list?.toList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(context).inflate(R.layout.row_repetition_schedule, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as Holder
        val pair = getItem(position)
        val member = pair.newItem ?: pair.oldItem ?: return
        h.startTimeText.text = ResourceHelper.ResourceLookup.resolveWithDatesZone(
            context, "format_schedule_detail_period_date", targetDates = listOf(member.startTime), timeZone = zone
        )
        h.itemView.alpha = if (pair.newItem == null) 0.5f else 1f
        h.typeIcon.setText(
            if (parentSid.isNotEmpty() && member.scheduleId == parentSid) R.string.ICON_app_schedule_repeat_parent
            else R.string.ICON_app_schedule_repeat_child
        )
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<FavoriteListDiff.DiffPair>() {
            override fun areItemsTheSame(a: FavoriteListDiff.DiffPair, b: FavoriteListDiff.DiffPair) =
                (a.newItem ?: a.oldItem)?.scheduleId == (b.newItem ?: b.oldItem)?.scheduleId

            override fun areContentsTheSame(a: FavoriteListDiff.DiffPair, b: FavoriteListDiff.DiffPair) =
                a.newItem == b.newItem && a.oldItem == b.oldItem
        }
    }
}
