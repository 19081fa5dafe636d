package app.util

import java.util.Calendar
import java.util.Date

/**
 * A calendar day in the device time zone (month 1 to 12), used to mark days that have schedules.
 */
data class DateKey(val year: Int, val month: Int, val day: Int) {
    companion object {
        fun from(date: Date): DateKey {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return DateKey(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
    }
}
