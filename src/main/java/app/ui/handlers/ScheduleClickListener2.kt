/*
 * Click handler whose mode fixes how the dialog and param1 fields are cast. Mode 0 walks a queue
 * of confirm dialogs held by the schedule list activity, and mode 1 reports a check box state for
 * a position. Any other mode passes a time range's start to an adapter listener. The listener
 * modes do nothing when the adapter has no listener.
 */
package app.ui.handlers

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import app.blocklist.TimeRange
import app.menu.ConfirmDialog
import app.ui.adapter.ItemSelectionAdapter
import app.ui.adapter.TimeRangeAdapter
import com.quanefen.sight.view.ScheduleListActivity

class ScheduleClickListener2(
    private val dialog: Any,
    private val position: Int,
    private val mode: Int,
    private val param1: Any
) : View.OnClickListener {
    /**
     * Always builds mode 0, the dialog-queue branch.
     */
    constructor(dialog: ConfirmDialog, param1: ScheduleListActivity, position: Int) : this(
        dialog,
        position,
        0,
        param1
    )

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val clickedDialog = dialog as ConfirmDialog
                val activity = param1 as ScheduleListActivity
                clickedDialog.dismiss()

                // Shows the dialog queued at the next position, or clears the queue when none is left.
                val alarmDialogs = activity.alarmDialogs
                // A null at the next index ends the chain; clearing drops every queued dialog,
                // including ones already shown.
                val next = alarmDialogs[position + 1]
                if (next == null) {
                    alarmDialogs.clear()
                    return
                }

                // Shows the first value of that entry's map; an empty map would throw
                // NoSuchElementException here.
                val value = next.entries.iterator().next().value as ConfirmDialog
                value.show()
            }

            1 -> {
                val adapter = dialog as ItemSelectionAdapter
                val checkBox = param1 as AppCompatCheckBox
                val isChecked = checkBox.isChecked
                val listener = adapter.listener ?: return
                listener.onItemCheckedChanged(position, isChecked)
            }

            else -> {
                val adapter = dialog as TimeRangeAdapter
                val timeRange = param1 as TimeRange
                val listener = adapter.listener ?: return
                // Only the range's start time is forwarded with the position.
                listener.onTimeRangeChanged(position, timeRange.startTime)
            }
        }
    }
}
