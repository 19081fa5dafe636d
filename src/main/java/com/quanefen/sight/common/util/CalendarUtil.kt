package com.quanefen.sight.common.util

import java.util.Calendar

/**
 * Cuts the calendar back to the start of its period; unit 1 is the day, so the time of day
 * becomes 00:00:00.000 in the calendar's time zone.
 */
fun truncateCalendar(calendar: Calendar, unit: Int) {
    if (unit == 1) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }
}
