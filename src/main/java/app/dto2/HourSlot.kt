package app.dto2

import java.util.Calendar
import java.util.TimeZone

/**
 * One hour of the day a notification may be sent in: the hour (slotId) and today's time of that
 * hour in timeZone. order is the local hour it falls on, used to sort the slots.
 */
data class HourSlot(
    val slotId: Int,
    val timeZone: TimeZone,
    val timestamp: Calendar?
) {
    val order: Int
        get() = timestamp?.get(Calendar.HOUR_OF_DAY) ?: slotId
}
