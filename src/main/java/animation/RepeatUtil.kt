package animation

import android.content.Context
import app.dto2.ScheduleModel.RecurrenceRule
import app.dto2.ScheduleModel.ScheduleMember
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import java.util.Calendar
import java.util.TimeZone

/**
 * The occurrences of a repeated schedule and the labels of its monthly rules. A rule repeats
 * daily (type 0 or 1), weekly on its weekdays (positions in DateTimeUtil.DAYS_OF_WEEK) or monthly
 * (type 3) by monthlyType: 1 the same day, 2 the same weekday of the same week, 3 the last day,
 * 4 the same weekday of the last week.
 */
object RepeatUtil {

    /**
     * loop occurrences from the first start, each as long as the first. Occurrences already held
     * keep their id and answer in order; the rest are new (empty id).
     */
    fun buildSchedules(
        schedules: List<ScheduleMember>, startTime: Long, endTime: Long, rule: RecurrenceRule
    ): List<ScheduleMember> {
        val duration = endTime - startTime
        val zone = TimeZone.getTimeZone(rule.timezone.ifEmpty { TimeZone.getDefault().id })
        val result = ArrayList<ScheduleMember>()
        for ((index, start) in startTimes(startTime, rule, zone).withIndex()) {
            val held = schedules.getOrNull(index)
            result.add(
                held?.copy(startTime = start, endTime = start + duration)
                    ?: ScheduleMember("", start, start + duration, false, false, null)
            )
        }
        return result
    }

    fun buildRepeatSchedules(
        schedules: List<ScheduleMember>, startTime: Long, endTime: Long, rule: RecurrenceRule
    ): List<ScheduleMember> = buildSchedules(schedules, startTime, endTime, rule)

    private fun startTimes(startTime: Long, rule: RecurrenceRule, zone: TimeZone): List<Long> {
        val count = maxOf(rule.loop, 1)
        val first = Calendar.getInstance(zone).apply { timeInMillis = startTime }
        val times = ArrayList<Long>()
        when (rule.type) {
            2 -> {
                // The start's own weekday always counts, whether or not the rule lists it. A rule
                // listing no valid weekday repeats on the start's weekday, as the repeat screen seeds it.
                val day = first.clone() as Calendar
                val weekdays = rule.weekdays.filter { it in DateTimeUtil.DAYS_OF_WEEK.indices }
                    .ifEmpty { listOf(DateTimeUtil.DAYS_OF_WEEK.indexOf(first.get(Calendar.DAY_OF_WEEK))) }
                while (times.size < count) {
                    val index = DateTimeUtil.DAYS_OF_WEEK.indexOf(day.get(Calendar.DAY_OF_WEEK))
                    if (times.isEmpty() || weekdays.contains(index)) {
                        times.add(day.timeInMillis)
                    }
                    day.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            3 -> {
                var month = 0
                while (times.size < count) {
                    monthlyStart(first, month++, rule.monthlyType ?: 1)?.let { times.add(it) }
                }
            }
            else -> for (i in 0 until count) {
                val day = first.clone() as Calendar
                day.add(Calendar.DAY_OF_MONTH, i)
                times.add(day.timeInMillis)
            }
        }
        return times
    }

    /** The start in the month offset months after the first; null when that month lacks the day. */
    private fun monthlyStart(first: Calendar, offset: Int, monthlyType: Int): Long? {
        val day = first.clone() as Calendar
        day.set(Calendar.DAY_OF_MONTH, 1)
        day.add(Calendar.MONTH, offset)
        val lastDay = day.getActualMaximum(Calendar.DAY_OF_MONTH)
        val weekday = first.get(Calendar.DAY_OF_WEEK)
        when (monthlyType) {
            2 -> {
                val month = day.get(Calendar.MONTH)
                day.set(Calendar.DAY_OF_WEEK, weekday)
                day.set(Calendar.DAY_OF_WEEK_IN_MONTH, first.get(Calendar.DAY_OF_WEEK_IN_MONTH))
                if (day.get(Calendar.MONTH) != month) return null
            }
            3 -> day.set(Calendar.DAY_OF_MONTH, lastDay)
            4 -> {
                day.set(Calendar.DAY_OF_MONTH, lastDay)
                while (day.get(Calendar.DAY_OF_WEEK) != weekday) day.add(Calendar.DAY_OF_MONTH, -1)
            }
            else -> {
                val date = first.get(Calendar.DAY_OF_MONTH)
                if (date > lastDay) return null
                day.set(Calendar.DAY_OF_MONTH, date)
            }
        }
        return day.timeInMillis
    }

    /** The label of a monthly rule of the given monthlyType for a schedule starting at time. */
    fun getRepeatDateText(context: Context, time: Long, monthlyType: Int, timeZone: TimeZone?): String {
        val calendar = Calendar.getInstance(timeZone ?: TimeZone.getDefault()).apply { timeInMillis = time }
        val (key, args) = when (monthlyType) {
            2 -> "select_schedule_repeat_monthly_week" to listOf(calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH).toString())
            3 -> "select_schedule_repeat_monthly_last_day" to null
            4 -> "select_schedule_repeat_monthly_last_week" to null
            else -> "select_schedule_repeat_monthly_day" to listOf(calendar.get(Calendar.DAY_OF_MONTH).toString())
        }
        return ResourceLookup.resolveWithDatesZone(context, key, targetDates = listOf(time), timeZone = timeZone, args = args)
    }

    fun formatMonthlyLabel(context: Context, time: Long, monthlyType: Int, timeZone: TimeZone?): String =
        getRepeatDateText(context, time, monthlyType, timeZone)
}
