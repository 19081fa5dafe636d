/*
 * Handles clicks on the schedule detail screen in one of two modes, fixed by which constructor
 * built the listener: mode 0 asks the activity to confirm deleting the schedule, and any other
 * mode opens a confirmation dialog for the schedule's close switch. On the switch path the change
 * is undone at once and left to ScheduleToggleCallback, with the dialog chosen by repeat loop
 * count and prior switch state.
 */
package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import app.dto2.ScheduleModel
import app.menu.ConfirmDialog
import com.quanefen.sight.view.ScheduleDetailActivity

class ScheduleDetailListener private constructor(
    private val mode: Int,
    private val activity: ScheduleDetailActivity,
    private val schedule: ScheduleModel.Schedule
) : View.OnClickListener {

    /**
     * The constructors differ only in argument order: activity first gives mode 0 (delete),
     * schedule first gives mode 1 (close switch).
     */
    constructor(activity: ScheduleDetailActivity, schedule: ScheduleModel.Schedule) : this(0, activity, schedule)

    constructor(schedule: ScheduleModel.Schedule, activity: ScheduleDetailActivity) : this(1, activity, schedule)

    override fun onClick(v: View?) {
        when (mode) {
            0 -> handleDeleteClick()
            else -> handleCloseSwitch()
        }
    }

    private fun handleDeleteClick() {
        activity.showDeleteConfirm(schedule.sid)
    }

    private fun handleCloseSwitch() {
        val loop = schedule.model.repeat.loop.toInt()
        val sid: String = schedule.sid
        // A null switch counts as unchecked, so the CloseOff menu entries get chosen.
        val wasChecked = activity.closeSwitch?.isChecked ?: false
        // Immediately revert the visual state of the switch
        activity.closeSwitch?.isChecked = !wasChecked

        // A loop of 0 or 1 uses the details dialog; 2 or more uses the repeat dialog tracked on
        // the activity.
        if (loop <= 1) {
            val menuName = if (wasChecked) "Schedule_Details_CloseOn_Confirm" else "Schedule_Details_CloseOff_Confirm"
            val menuEntry = SightRepository.findMenuEntry(menuName)
            val dialog = ConfirmDialog(activity, menuEntry, null)
            // The last argument is 1 here and 0 on the repeat path.
            dialog.listener = ScheduleToggleCallback(activity, sid, wasChecked, 1)
            dialog.show()
        } else {
            // Guard against stacking a second dialog on top of one already displayed
            val existingDialog = activity.confirmDialog
            if (existingDialog != null && existingDialog.isShowing) return

            val menuName = if (wasChecked) "Schedule_Repeat_CloseOn_Confirm" else "Schedule_Repeat_CloseOff_Confirm"
            val menuEntry = SightRepository.findMenuEntry(menuName)!!
            val dialog = activity.createEditDialog(menuEntry)
            // Keeping the dialog on the activity lets the guard above find it on the next click.
            activity.confirmDialog = dialog
            dialog.listener = ScheduleToggleCallback(activity, sid, wasChecked, 0)
            dialog.show()
        }
    }
}
