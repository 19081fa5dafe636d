/*
 * Forwards a view click to the owning adapter's listener as an attendance click, and does nothing
 * while that listener is null.
 */
package app.ui.adapter

import android.view.View

class ActionClickListener(
    val owner: ScheduleAttendanceAdapter,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> owner.listener?.onAttendanceClicked()
            else -> owner.listener?.onAttendanceClicked()
        }
    }
}
