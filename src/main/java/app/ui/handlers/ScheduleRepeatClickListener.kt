/*
 * Handles clicks on the repeat-settings screen, with the action picked by the index given at
 * construction. The confirm path fixes the rule's start day, then returns the activity's
 * repeatSchedule to the caller as an OK result and finishes. The reset path closes any dialog
 * already held in the activity's scheduleRepository field, then opens a new confirm dialog whose
 * answer goes to a RepeatDailyClickListener.
 */
package app.ui.handlers

import android.app.Activity
import android.content.Intent
import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

/**
 * Handles click actions for ScheduleRepeatSettingsActivity:
 *  0 = confirm and return result
 *  1 = forward the click to weeklyRadio
 *  2 = forward the click to monthlyRadio
 *  else = reset confirm
 */
class ScheduleRepeatClickListener(
    private val activity: ScheduleRepeatSettingsActivity,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // confirm — save result and return
                val repeatRule = activity.repeatSchedule?.rule
                // a repeating rule whose start day is 0 starts on day 1
                if (repeatRule != null && (repeatRule.loop ?: 0) > 1
                    && repeatRule.startDay == 0
                ) {
                    // A null loop counts as 0, so only loops above 1 change; for example, loop 2
                    // with startDay 0 becomes startDay 1, and loop 1 stays as it is.
                    repeatRule.startDay = 1
                }
                val result = Intent().apply {
                    putExtra("ACTIVITY_NAME", "ScheduleRepeatSettingsActivity")
                    putExtra("REPEAT_INFO", activity.repeatSchedule)
                }
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }
            1 -> {
                activity.weeklyRadio?.performClick()
            }
            2 -> {
                activity.monthlyRadio?.performClick()
            }
            else -> {
                // reset confirm
                activity.scheduleRepository?.let {
                    if (it.isShowing) {
                        activity.scheduleRepository?.dismiss()
                    }
                }

                val menu = SightRepository.findMenuEntry("Schedule_Repeat_Setting_Reset_Confirm")
                val dialog = ConfirmDialog(activity, menu, null)
                // The new dialog is stored before it is shown, so the next reset click can dismiss
                // it first.
                activity.scheduleRepository = dialog
                dialog.listener = RepeatDailyClickListener(activity, 1)
                activity.scheduleRepository!!.show()
            }
        }
    }
}
