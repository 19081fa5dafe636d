/*
 * Turns alarm hours, minutes and remaining milliseconds into localized display strings.
 * formatAlarmTime picks a SimpleDateFormat pattern from the mode flag and the 24-hour setting,
 * formatTimeWithPeriod adds an AM/PM word on top of it in 12-hour mode, and formatRemainingTime
 * chooses one resource format by the largest nonzero unit. The object at the end only forwards to
 * these top-level functions.
 */
package app.alarm

import android.content.Context
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.ceil

fun formatAlarmTime(hour: Int, minute: Int, isEleventhMode: Boolean): String {
    val context = SightApplication.instance
    // Only hour and minute are set on the current time, and the chosen patterns print only those
    // fields.
    val calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
    }
    val locale = SettingUtil.getAppLocale()

    // The hour is masked out in this mode; otherwise the pattern follows the 24-hour setting
    val pattern = when {
        isEleventhMode -> "--:mm"
        SettingUtil.getBooleanSetting("time_format_24_hour", true) ->
            context?.getString(R.string.DATE_format_alarm_hm_24h) ?: "H:mm"
        else ->
            context?.getString(R.string.DATE_format_alarm_hm_12h) ?: "h:mm"
    }

    return SimpleDateFormat(pattern, locale).format(calendar.time)
}

fun formatTimeWithPeriod(context: Context, hour: Int, minute: Int): String {
    val timeStr = formatAlarmTime(hour, minute, isEleventhMode = false)
    if (SettingUtil.getBooleanSetting("time_format_24_hour", true)) {
        return timeStr
    }
    val amPm = if (!SettingUtil.getBooleanSetting("time_format_24_hour", true)) {
        // Hours 12 through 23 take the PM string, 0 through 11 the AM string.
        context.getString(if (hour >= 12) R.string.common_time_pm else R.string.common_time_am)
    } else {
        ""
    }
    return "$timeStr $amPm"
}

fun formatRemainingTime(context: Context, remainingMs: Long): String {
    // Seconds within the current minute round up, so 61500 ms gives ceil(1.5) = 2.
    val s = ceil((remainingMs % 60000).toDouble() / 1000).toInt()
    // Minutes also round up, so 3599500 ms gives ceil(59.99) = 60, which the check below turns
    // into 1 hour 0 minutes.
    var m = if (remainingMs >= 60000) ceil((remainingMs % 3600000).toDouble() / 60000).toInt() else 0
    var hours = remainingMs / 3600000
    // A rounded-up 60 minutes rolls over into the next hour
    if (m == 60) {
        hours += 1
        m = 0
    }
    val h = hours.toInt()

    // The largest nonzero unit wins, so 90000 ms shows only 2 minutes; 0 ms falls through to "0"
    // seconds.
    return when {
        h > 0 -> ResourceHelper.ResourceLookup.resolveString(context, "format_time_after_hhmm", listOf(h.toString(), m.toString()))
        m > 0 -> ResourceHelper.ResourceLookup.resolveString(context, "format_time_after_minute", listOf(m.toString()))
        s > 0 -> ResourceHelper.ResourceLookup.resolveString(context, "format_time_after_second", listOf(s.toString()))
        else -> ResourceHelper.ResourceLookup.resolveString(context, "format_time_after_second", listOf("0"))
    }
}

/** The functions above under the name the alarm screens call them by. */
object AlarmTimeFormat {
    fun formatAlarmTime(hour: Int, minute: Int, isEleventhMode: Boolean): String =
        app.alarm.formatAlarmTime(hour, minute, isEleventhMode)

    fun formatAlarmTime(context: Context, hour: Int, minute: Int): String =
        formatTimeWithPeriod(context, hour, minute)

    fun formatRemainingTime(context: Context, remainingMs: Long): String =
        app.alarm.formatRemainingTime(context, remainingMs)
}
