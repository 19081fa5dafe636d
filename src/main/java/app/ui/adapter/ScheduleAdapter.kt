/*
 * setData swaps the date groups, the alarm map and the reference time together, then redraws.
 * Group headers are plain TextViews showing dateLabel. Child rows are vertical LinearLayouts of
 * three TextViews built in code: start time, title and reminder. Ids are positions, not stable
 * ids, so rows are found by position alone.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.chatlog.ScheduleGrouper
import app.dto2.ScheduleList
import app.schedule.ScheduleAlarm
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup

/**
 * The schedule list: one section per date, one row per schedule with its start time and title.
 * Schedules that started before the list's time are dimmed; with showAlarms, a row whose schedule
 * has a reminder also shows the reminder time. A tap on a row goes to the listener.
 */
class ScheduleAdapter(
    private val context: Context?,
    private val listener: Listener?,
    private val showAlarms: Boolean
) : BaseExpandableListAdapter() {

    interface Listener {
        fun onScheduleSelected(schedule: ScheduleList.Schedule)
    }

    private var groups: List<ScheduleGrouper.DateGroup> = emptyList()
    /**
     * Keyed by schedule sid, and only read when showAlarms is true.
     */
    private var alarms: Map<String, ScheduleAlarm> = emptyMap()
    /**
     * Compared with schedule.startTime, so it must use the same unit.
     */
    private var now = 0L

    /**
     * All three are set before a single notify, so no redraw mixes new groups with old alarms or
     * an old time.
     */
    fun setData(groups: List<ScheduleGrouper.DateGroup>, alarms: Map<String, ScheduleAlarm>, now: Long) {
        this.groups = groups
        this.alarms = alarms
        this.now = now
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].schedules.size

    override fun getGroup(groupPosition: Int): ScheduleGrouper.DateGroup = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): ScheduleList.Schedule =
        groups[groupPosition].schedules[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // convertView is reused only when it is a TextView; anything else gets a new one.
        val view = convertView as? TextView ?: TextView(context)
        view.text = getGroup(groupPosition).dateLabel
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?
    ): View {
        // Children are read by index 0, 1 and 2 below, so the order of these addView calls
        // matters.
        val row = convertView as? LinearLayout ?: LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context))
            addView(TextView(context))
            addView(TextView(context))
        }
        val schedule = getChild(groupPosition, childPosition)
        (row.getChildAt(0) as TextView).text =
            ResourceLookup.resolveString(context, "format_schedule_start", null, listOf(schedule.startTime))
        (row.getChildAt(1) as TextView).text = schedule.title
        val alarm = if (showAlarms) alarms[schedule.sid] else null
        (row.getChildAt(2) as TextView).apply {
            // The reminder line needs both an alarm and a positive reminderAt. An alarm with
            // reminderAt 0 still hides the line.
            visibility = if (alarm != null && alarm.reminderAt > 0) View.VISIBLE else View.GONE
            if (alarm != null) {
                // With no alarm, a reused row keeps its old text, but the line stays hidden.
                text = ResourceLookup.resolveString(context, "format_schedule_start_time", null, listOf(alarm.reminderAt))
            }
        }
        // Only a start strictly earlier than now dims the row; a start equal to now stays fully
        // opaque.
        row.alpha = if (schedule.startTime < now) 0.5f else 1f
        // Setting the listener on each bind replaces the one a reused row carried; with no
        // listener the tap is ignored.
        row.setOnClickListener { listener?.onScheduleSelected(schedule) }
        return row
    }
}
