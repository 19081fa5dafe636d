package app.ui.adapter

import android.view.View

// In a closed or canceled attendance row the answer buttons and the next icon only tell why no
// answer can be given; a tap on the row acts as a tap on the next icon.

fun ScheduleAttendanceAdapter.AttendanceListener.onAttendanceClicked() = onCloseReaction()

fun ScheduleAttendanceAdapter.AttendanceListener.onHeaderClick() = onCloseReaction()

val ScheduleAttendanceAdapter.AttendanceViewHolder.clickView: View get() = nextIcon
