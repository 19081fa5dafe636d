package schedule

import app.dto2.TimeWindow
import g6.TimeRange
import java.util.Calendar
import java.util.TimeZone

/**
 * The windows in which the market favourites can be checked: one per hour of the day, keyed by
 * the hour as the check times list it (like the hours of the sales notification times).
 */
object QuestQuery {
    @JvmStatic
    fun createTimeWindows(zone: TimeZone): List<TimeWindow> = (0 until 24).map { hour ->
        val start = Calendar.getInstance(zone).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val end = (start.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 1) }
        TimeWindow(TimeRange(hour, hour, hour, (hour + 1) % 24), zone, start, end)
    }
}
