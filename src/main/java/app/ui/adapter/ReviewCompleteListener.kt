package app.ui.adapter

import android.widget.RadioGroup
import app.dto2.ScheduleModel

/**
 * An answer picked on one row of the attendance list: the checked button's tag (1 yes, 2 no,
 * 0 unanswered) goes to the list's listener with the row's occurrence.
 */
class ReviewCompleteListener(
    private val adapter: ScheduleAttendanceAdapter,
    private val item: ScheduleModel.ScheduleMember,
    holder: ScheduleAttendanceAdapter.AttendanceViewHolder
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val status = group.findViewById<android.view.View>(checkedId)?.tag as? Int ?: return
        adapter.listener.onStatusChanged(item, status)
    }
}
