package app.util

import java.util.Calendar
import java.util.Date

/**
 * A calendar day in the default time zone, used to mark the days that have schedules.
 */
data class DateKey(val year: Int, val month: Int, val day: Int) {
    companion object {
        fun from(date: Date): DateKey {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return DateKey(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        }
    }
}
