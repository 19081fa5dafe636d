package app.ui.handlers

import app.dto2.ScheduleModel

object StartTimeComparator : Function2<ScheduleModel.ScheduleMember, ScheduleModel.ScheduleMember, Int> {
    override fun invoke(p1: ScheduleModel.ScheduleMember, p2: ScheduleModel.ScheduleMember): Int {
         // Negative if p1 starts earlier, zero if equal, positive otherwise.
         return p1.startTime.compareTo(p2.startTime)
    }

    /** The comparator itself, as callers written against the JVM name read it. */
    val INSTANCE: StartTimeComparator get() = this

}
