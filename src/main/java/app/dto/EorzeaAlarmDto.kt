package app.dto

import app.alarm.AlarmScheduler
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID

data class EorzeaAlarmDto(
    var id: Int? = null,
    var aid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var baseTime: String = "",
    var repeat: Boolean = false,
    var hours: Int = 0,
    var mins: Int = 0,
    var description: String = "",
    var sound: String = "",
    var minutesBefore: Int = 0,
    var category: Int = 0,
    var deviceTimeZone: String = "",
    var active: Boolean = false,
    var reserveTime: Long = 0L,
    var supposedTime: Long = 0L
) {
    /** The alarm id under the name the scheduler and the alarm list use. */
    val areaId: String get() = aid

    /** A new alarm of the setting screen: character, base time, hour, text, sound, device zone, on/off. */
    constructor(
        cid: String,
        baseTime: String,
        hours: Int,
        description: String,
        sound: String,
        deviceTimeZone: String,
        active: Boolean
    ) : this(
        null, UUID.randomUUID().toString(), cid, baseTime, false, hours, 0, description,
        sound, 0, 0, deviceTimeZone, active
    )

    /** When the alarm fires next: the reserved time. */
    val nextAlarmTime: Long get() = reserveTime

    fun getLocalHour(): Int {
        // Non-repeating alarms return the stored hour unconverted.
        if (!repeat) {
            return hours
        }

        if (baseTime == "lt" || baseTime == "st") {
            val scheduler = AlarmScheduler()
            val calendar = if (baseTime == "lt") {
                Calendar.getInstance()
            } else {
                // "st" reads the hour in UTC, while "lt" uses the device zone.
                Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            }

            calendar.timeInMillis = supposedTime
            // Adds minutesBefore back onto supposedTime, so 10 minutes adds 600000 ms.
            var time = calendar.timeInMillis + minutesBefore * 60 * 1000

            // Shift by the offset between the scheduler's clock and the device clock
            if (baseTime == "st") {
                val stTime = scheduler.clockUseCase.currentTimeMillis()
                val currentTime = System.currentTimeMillis()
                time += stTime - currentTime
            }

            calendar.timeInMillis = time

            if (mins == 0) {
                if (calendar.get(Calendar.MINUTE) == 0) {
                    return calendar.get(Calendar.HOUR_OF_DAY)
                }

                // With mins at 0, a time past the hour rounds up to the next hour, so 9:30 gives
                // 10 and 23:30 wraps to 0.
                calendar.add(Calendar.HOUR_OF_DAY, 1)
                return calendar.get(Calendar.HOUR_OF_DAY)
            }

            return calendar.get(Calendar.HOUR_OF_DAY)
        }

        return hours
    }

    fun isEorzeaBased(): Boolean =
        if (!repeat) false else baseTime == "lt" || baseTime == "st"
}
