package app.util

import java.util.Calendar
import java.util.Date

/** A calendar day (month as in [Calendar.MONTH], from 0), to mark days that have schedules. */
data class DateKey(val year: Int, val month: Int, val dayOfMonth: Int) {
    companion object {
        @JvmStatic
        fun from(date: Date): DateKey {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return DateKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
    }
}
