/*
 * Holds the alarm being edited on the home clock screen and applies each edit as a copy of it.
 */
package app.blocklist

import androidx.lifecycle.ViewModel
import source.AppDbUtilsImpl
import app.alarm.AlarmScheduler
import app.dto.EorzeaAlarmDto
import com.quanefen.sight.usecase.HomeClockUseCase

class HomeClockViewModel : ViewModel() {

    val clockUseCase = HomeClockUseCase(AppDbUtilsImpl())
    /** The server-time clock the warning banner checks. */
    val sntpClock: HomeClockUseCase get() = clockUseCase
    var running = true

    var clock: EorzeaAlarmDto? = null
    var birthClock: EorzeaAlarmDto? = null

    val isActive: Boolean get() {
        // False when no clock is set.
        return clock?.isEorzeaBased() ?: false
    }

    /** The alarm category id chosen on the screen. */
    var minute: Int get() = clock?.category ?: 0
        set(minute) {
        // Setters need a clock already set; with none, the !! throws NullPointerException.
        clock = clock!!.copy(category = minute)
    }

    fun setHourAndMinute(hour: Int, minute: Int) {
        clock = clock!!.copy(hours = hour, mins = minute)
    }

    fun setTime(hour: Int, minute: Int) = setHourAndMinute(hour, minute)

    fun refreshIfExpired() {
        // A missing clock or reserve time counts as 0, so no alarm is cancelled in that case and
        // clock!! is never reached.
        val reserveTime = clock?.reserveTime ?: 0L

        val time = System.currentTimeMillis()

        if (reserveTime > time) {
            AlarmScheduler.cancelAlarm(clock!!.areaId)
        }
    }

}
