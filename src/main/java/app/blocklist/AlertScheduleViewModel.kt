/*
 * Holds the user's alert time ranges over 24 hourly slots built in the default time zone and
 * sorted by order. updateAlertRange expands a range's start and end into a timeList of slot ids.
 * updateAlertStates compares those lists to flag ranges, so the ranges should be updated first.
 * isValid then rejects any flagged or half-filled range.
 */
package app.blocklist

import androidx.lifecycle.ViewModel
import app.dto2.HourSlot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.DateTimeUtil
import java.util.TimeZone

class AlertScheduleViewModel : ViewModel() {
    val alerts = ArrayList<TimeRange>()
    val tz: TimeZone = TimeZone.getDefault()
    val slots = ArrayList((0..23).map {
        HourSlot(it, timeZone = tz, timestamp = DateTimeUtil.getCalendarAtHour(it, tz.id))
    }).apply { sortBy { it.order } }

    // Position in the sorted slot list -> slot
    val slotMap = LinkedHashMap<Int, HourSlot>().apply {
        slots.forEachIndexed { index, slot -> put(index, slot) }
    }

    fun addEmptyAlert() {
        // -1 marks an unset start or end, and isValid rejects a range with exactly one side set.
        alerts.add(TimeRange(-1, -1, emptyList()))
    }

    /**
     * Passes only when no range is flagged, none is half set, at least one has a time, and the
     * premium check holds.
     */
    fun isValid() = alerts.none { it.startAlert || it.endAlert } &&
            alerts.none { (it.startTime == -1) xor (it.endTime == -1) } &&
            alerts.any { it.startTime != -1 || it.endTime != -1 }
            && alerts.isNotEmpty() && SightApplication.instance.isPremiumRole()

    // Flags ranges whose start lies after their end, and ranges overlapping earlier ones
    fun updateAlertStates() {
        val existsTime = mutableSetOf<Int>()
        for (i in alerts.indices) {
            alerts[i].also {
                it.alertType = AlertType.ALERT_NONE
                val startTime = it.startTime
                val endTime = it.endTime
                // A start slot with a higher order than its end slot means the range is reversed;
                // unset sides (-1) skip this check.
                if (startTime >= 0 && endTime >= 0 && findSlot(startTime).order > findSlot(endTime).order) {
                    it.startAlert = true
                    it.endAlert = true
                    it.alertType = AlertType.ALERT_REVERSE
                    return@also
                }
                val tempList = ArrayList<Int>().apply {
                    addAll(existsTime)
                    addAll(it.timeList)
                }
                // Holds hours this range shares with earlier ranges or repeats itself, e.g.
                // earlier hours 8,9 and this 9,10 give {9}.
                val duplicates = ArrayList<Int>().apply { tempList.forEach { t -> if (tempList.count { it == t } > 1) add(t) } }.toSet()
                it.startAlert = it.startTime in duplicates
                it.endAlert = it.endTime in duplicates
                // An overlap strictly inside the range, away from both ends, still flags both
                // ends.
                if (duplicates.isNotEmpty() && !it.startAlert && !it.endAlert) {
                    it.startAlert = true
                    it.endAlert = true
                }
                if (it.startAlert || it.endAlert) {
                    it.alertType = AlertType.ALERT_OVERLAP
                }
                // A reversed range returns before this line, so its hours are never checked
                // against later ranges.
                existsTime.addAll(it.timeList)
            }
        }
    }

    /**
     * Any unknown id, including -1, gives a placeholder slot with id -1 and no timestamp.
     */
    fun findSlot(slotId: Int) = slots.firstOrNull { it.slotId == slotId } ?: HourSlot(-1, timeZone = tz, timestamp = null)

    /**
     * Unknown ids fall back to position 0.
     */
    fun findIndexOfSlot(slotId: Int): Int = slotMap.entries.find { it.value.slotId == slotId }?.key ?: 0

    fun getSlotId(index: Int) = slotMap[index]?.slotId ?: 0

    fun updateAlertRange(i: Int) {
        val range = ArrayList<Int>()
        val alert = alerts[i]
        val startSlot = findSlot(alert.startTime)
        val endSlot = findSlot(alert.endTime)
        val startOrder = startSlot.order
        val endOrder = endSlot.order
        // A reversed range gets an empty timeList.
        if (startOrder <= endOrder) {
            for (o in startOrder..endOrder) {
                range.add(getSlotId(o))
            }
        }
        alert.timeList = range.toList()
    }

    // The names the notification setting's pickers use.
    val items: ArrayList<TimeRange> get() = alerts

    fun reset() {
        alerts.clear()
        addEmptyAlert()
    }

    fun reload() = addEmptyAlert()

    fun hasSelectedItems() = isValid()
}
