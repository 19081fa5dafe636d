/*
 * Fills recycler rows with the occurrences of one repeating schedule. The schedule's repeat
 * members seed the adapter's item list at construction. onBindViewHolder then reads each member
 * from the schedule by position. Each row shows a parent or child glyph, the start date, an answer
 * icon when members2 has more than one entry, and a cancel or lock marker.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto2.ScheduleModel
import app.menu.ClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class RepetitionScheduleAdapter(
    val context: Context,
    val schedule: ScheduleModel.Schedule?,
    val listener: Listener?
) : ItemListAdapter(ArrayList<ScheduleModel.ScheduleMember>()) {

    interface Listener {
        fun onItemClick(member: ScheduleModel.ScheduleMember)
    }

    inner class RepeatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val startTimeText: TextView = itemView.findViewById(R.id.txt_start_time)
        val icon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_nav_next)
        val typeIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_schedule_type)
        val acceptedIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_accepted)
        val declinedIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_declined)
        val unansweredIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_unanswered)
        val statusIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_status)
    }

    init {
        setItems(schedule?.repeat?.members)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? RepeatViewHolder
        val s = schedule
        // The member comes from the schedule, not from the adapter's stored items, so both lists
        // must stay the same length and order; a position past the end makes get throw.
        val member = s?.repeat?.members?.get(position)

        viewHolder?.let {
            // Glyph choice compares against the schedule's ownerId, while colour below compares
            // against the repeat's ownerId, so a row can show the parent glyph in the disabled
            // colour.
            it.typeIcon.setText(
                if (member?.id == s?.ownerId)
                    R.string.ICON_app_schedule_repeat_parent
                else
                    R.string.ICON_app_schedule_repeat_child
            )

            val isColor = member?.id == s?.repeat?.ownerId
            val colorKey = if (isColor) "ThemeAccentColor" else SharedConstants.COMMON_TXT_DISABLE_COLOR
            it.typeIcon.setTextColor(
                ResourceHelper.getColorValue(context, colorKey)
            )
        }

        // The current year is read before the calendar is moved to the start time. A start in an
        // earlier or later year picks the not-this-year format.
        val calendar = Calendar.getInstance()
        val cYear = calendar.get(Calendar.YEAR)
        // startTime is converted to epoch milliseconds. The non-null assertion throws if the
        // schedule or its repeat members are missing.
        calendar.time = Date(member!!.startTime.toLong())
        val sYear = calendar.get(Calendar.YEAR)

        viewHolder?.let {
            val textKey = if (sYear != cYear)
                "format_schedule_detail_period_date_not_this_year"
            else
                "format_schedule_detail_period_date"
            it.startTimeText.text = ResourceHelper.ResourceLookup.resolveWithDates(
                context,
                textKey,
                null,
                listOf(member.startTime)
            )

            // Rows are recycled, so all three answer icons are hidden first and at most one is
            // shown again below.
            it.acceptedIcon.visibility = View.GONE
            it.declinedIcon.visibility = View.GONE
            it.unansweredIcon.visibility = View.GONE
        }

        val answer = member.answer
        if ((s?.members2?.size ?: 0) > 1 && answer != null) {
            // Status 1 is accepted, 2 declined, 0 or 3 unanswered; any other value leaves every
            // answer icon hidden.
            when (answer.status) {
                1 -> viewHolder?.acceptedIcon?.visibility = View.VISIBLE
                2 -> viewHolder?.declinedIcon?.visibility = View.VISIBLE
                0, 3 -> viewHolder?.unansweredIcon?.visibility = View.VISIBLE
            }
        }

        // A cancelled member shows the alert marker even if it is also closed.
        if (member.canceled) {
            viewHolder?.let {
                it.statusIcon.setText(R.string.ICON_app_symbol_alert_triangle)
                it.statusIcon.background = null
                it.statusIcon.setTextColor(
                    ResourceHelper.getColorValue(context, "ScheduleStatusIconCancelColor")
                )
                it.statusIcon.visibility = View.VISIBLE
            }
        } else if (member.closed) {
            viewHolder?.let {
                it.statusIcon.setText(R.string.ICON_app_symbol_lock)
                it.statusIcon.background = null
                it.statusIcon.setTextColor(
                    ResourceHelper.getColorValue(context, "ScheduleStatusIconCloseColor")
                )
                it.statusIcon.visibility = View.VISIBLE
            }
        } else {
            // Hiding the marker here keeps a recycled row from showing the previous member's
            // status.
            viewHolder?.statusIcon?.visibility = View.GONE
        }

        // A new dispatcher is attached on every bind, replacing the one from the row's earlier
        // member.
        viewHolder?.itemView?.setOnClickListener(ClickDispatcher(28, this, member))
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val v = LayoutInflater.from(context)
            .inflate(R.layout.row_repetition_schedule, parent, false)
        return RepeatViewHolder(v)
    }
}
