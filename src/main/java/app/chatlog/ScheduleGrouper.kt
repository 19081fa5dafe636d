/*
 * Groups schedules into DateGroups, one per calendar day of startTime, each with a localized date
 * label. Days appear in the order they are first met in the input, not sorted, because the
 * LinkedHashMap keeps insertion order. Schedules within a day also keep their input order.
 */
package app.chatlog

import android.content.Context
import app.dto2.ScheduleList
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.common.util.ResourceHelper
import java.io.Serializable
import java.util.Calendar

class ScheduleGrouper(val context: Context, val schedules: List<ScheduleList.Schedule>) {
    val groups = ArrayList<DateGroup>()
    val byDate = LinkedHashMap<Long, ArrayList<ScheduleList.Schedule>>()

    init {
        // Bucket schedules by the start of their day, keeping first-seen order
        for (s in schedules) {
            val day = DateTimeUtil.getStartOfDayMillis(s.startTime)
            var list = byDate[day]
            if (list == null) {
                list = ArrayList()
                byDate[day] = list
            }
            list.add(s)
        }
        groups.clear()
        for ((day, items) in byDate) {
            // The current year is read before the calendar is moved to day. For example, a day in
            // the previous year therefore picks the not-this-year format.
            val cal = Calendar.getInstance()
            val currentYear = cal.get(Calendar.YEAR)
            cal.timeInMillis = day
            // Dates outside the current year use a format that includes the year
            val key = if (cal.get(Calendar.YEAR) == currentYear) "format_schedule_list_date"
            else "format_schedule_list_date_not_this_year"
            val dateLabel = ResourceHelper.ResourceLookup.resolveWithDates(context, key, null, listOf(day))
            groups.add(DateGroup(dateLabel, items))
        }
    }

    class DateGroup(val dateLabel: String, val schedules: List<ScheduleList.Schedule>) : Serializable
}
