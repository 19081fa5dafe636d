/*
 * Handles a radio choice in one schedule row. For a locked or disabled schedule it puts back the
 * stored answer; otherwise it finds the checked button, reads its join code and reports it to the
 * owner's row listener.
 */
package app.ui.adapter

import android.widget.RadioGroup
import app.dto2.ScheduleModel

class ScheduleCheckedListener(
    val owner: ScheduleAttendanceAdapter,
    val schedule: ScheduleModel.ScheduleMember,
    val listener: ScheduleAttendanceAdapter.RowListener
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val rowListener = owner.listener ?: return

        // A locked or disabled schedule keeps its current answer
        if (schedule.isLocked == true || schedule.isDisabled == true) {
            val currentJoin = schedule.joinInfo.join
            // radioIdFor maps the stored join code back to its button id.
            group.check(listener.radioIdFor(currentJoin.toInt()))
            return
        }

        val childCount = group.childCount
        if (childCount <= 0) return

        var i = 0
        while (true) {
            val child = group.getChildAt(i)
            if (child.id == checkedId) {
                // Each button's tag must hold its join code as an Int. A checkedId of -1 matches
                // no child, so nothing is reported.
                val join = child.tag as Int
                rowListener.onAttendanceChanged(schedule, join)
                return
            }
            i++
            if (i >= childCount) return
        }
    }
}
