package sorting

import app.dto2.ScheduleModel

/** Orders a series' occurrences by start time: order 1 earliest first, any other latest first. */
class ScheduleComparator(private val order: Int) : Comparator<ScheduleModel.ScheduleMember> {
    override fun compare(a: ScheduleModel.ScheduleMember, b: ScheduleModel.ScheduleMember): Int {
        val ascending = a.startTime.compareTo(b.startTime)
        return if (order == 1) ascending else -ascending
    }
}
