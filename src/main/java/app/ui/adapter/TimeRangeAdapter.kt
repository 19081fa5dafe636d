/*
 * Binds a list of TimeRange rows, each showing a start hour, an end hour and an alert icon for
 * each end. An error banner appears when `alertType` calls for one. Hours are formatted as times
 * of day in the device's default time zone, read once when the adapter is built. The two time
 * boxes and the delete button get click-handler objects, created anew on each bind, that carry the
 * row index, a code, the range and this adapter. Rows come from ItemListAdapter's list, which
 * starts empty.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.TimeRange
import app.ui.handlers.ScheduleClickListener2
import app.ui.handlers.ViewClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.TimeZone

class TimeRangeAdapter(val context: Context, val listener: TimeRangeListener) : ItemListAdapter(ArrayList()) {

    /**
     * Captured once, so a zone change while this adapter lives is not reflected in the formatted
     * times.
     */
    val timeZone: TimeZone = TimeZone.getDefault()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
        viewHolder as TimeRangeViewHolder

        // Throws ClassCastException if the list holds anything other than TimeRange.
        val range = items[index] as TimeRange

        // -1 marks an unset hour and shows the picker placeholder. Otherwise an hour such as 9
        // becomes a calendar at 9:00 in the captured zone, and its millis are formatted through
        // `format_time`.
        if(range.startTime != -1) {
            val timeInMills = DateTimeUtil.getCalendarAtHour(range.startTime, timeZone.id).timeInMillis
            viewHolder.startTimeText.text = ResourceHelper.ResourceLookup.resolveWithDates(context, "format_time", null, listOf(timeInMills))
        } else {
            viewHolder.startTimeText.text = ResourceHelper.ResourceLookup.resolveString(context, "common_picker_placeholder", null)
        }

        if(range.endTime != -1) {
            val timeInMills = DateTimeUtil.getCalendarAtHour(range.endTime, timeZone.id).timeInMillis
            viewHolder.endTimeText.text = ResourceHelper.ResourceLookup.resolveWithDates(context, "format_time", null, listOf(timeInMills))
        } else {
            viewHolder.endTimeText.text = ResourceHelper.ResourceLookup.resolveString(context, "common_picker_placeholder", null)
        }

        // Listeners are replaced on every bind so a recycled holder reports this row's index and
        // range, not those of the row it showed before.
        viewHolder.startTimeContainer.setOnClickListener(ScheduleClickListener2(this, index, 2, range))
        viewHolder.endTimeContainer.setOnClickListener(ActionClickListener2(this, index, 2, range))
        // Delete uses code 4 and gets only the index and adapter, not the range.
        viewHolder.deleteButton.setOnClickListener(ViewClickDispatcher(index, 4, this))

        if(!range.startAlert) {
            viewHolder.startAlertIcon.visibility = View.GONE
        } else {
            viewHolder.startAlertIcon.visibility = View.VISIBLE
        }

        if(!range.endAlert) {
            viewHolder.endAlertIcon.visibility = View.GONE
        } else {
            viewHolder.endAlertIcon.visibility = View.VISIBLE
        }

        // Ordinal 0 hides the banner, 1 shows the overlap message and 2 the backward-range
        // message. Any other ordinal leaves the banner as the holder's previous bind left it.
        when(range.alertType.ordinal) {
            0 -> viewHolder.alertRangeLayout.visibility = View.GONE
            1 -> {
                viewHolder.alertRangeLayout.visibility = View.VISIBLE
                viewHolder.alertLabel.text = ResourceHelper.ResourceLookup.resolveString(context, "error_timeframe_overlap", null)
            }
            2 -> {
                viewHolder.alertRangeLayout.visibility = View.VISIBLE
                viewHolder.alertLabel.text = ResourceHelper.ResourceLookup.resolveString(context, "error_timeframe_backward", null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the adapter's context rather than the parent's, and attaches nothing to
        // `parent` itself, since RecyclerView adds the row.
        val viewHolder = TimeRangeViewHolder(LayoutInflater.from(context).inflate(R.layout.row_market_sales_notification_time_select, parent, false))

        return viewHolder
    }

    /**
     * Views are looked up once per holder. Each field is non-null, so a layout missing any of
     * these ids throws when the holder is created.
     */
    inner class TimeRangeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startTimeContainer: RoundedCornersRelativeLayout = view.findViewById(R.id.view_start_time)
        val startTimeText: TextView = view.findViewById(R.id.txt_start_time)
        val endTimeContainer: RoundedCornersRelativeLayout = view.findViewById(R.id.view_end_time)
        val endTimeText: TextView = view.findViewById(R.id.txt_end_time)
        val deleteButton: QUANEFENAppIcon = view.findViewById(R.id.btn_delete)
        val startAlertIcon: QUANEFENAppIcon = view.findViewById(R.id.alert_start_time)
        val endAlertIcon: QUANEFENAppIcon = view.findViewById(R.id.alert_end_time)
        val alertRangeLayout: LinearLayout = view.findViewById(R.id.view_alert_time_range)
        val alertLabel: TextView = view.findViewById(R.id.txt_label_alert)
    }

    interface TimeRangeListener {
        fun onTimeRangeChanged(index: Int, type: Int)
        fun onRangeRemoved(index: Int)
        fun onAlertChanged(index: Int, type: Int)
    }
}
