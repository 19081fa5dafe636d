package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

/**
 * Action 0 (the daily radio) makes the rule daily; action 1 (the reset dialog's OK) puts the rule
 * back as the schedule was opened with it.
 */
class RepeatDailyClickListener(
    private val activity: ScheduleRepeatSettingsActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val rule = activity.repeatSchedule?.rule ?: return
        if (action == 1) {
            val original = activity.originalRule ?: return
            rule.loop = original.loop
            rule.type = original.type
            rule.weekdays = original.weekdays.toMutableList()
            rule.monthlyType = original.monthlyType
            activity.repeatCountSpinner?.setSelection(maxOf(rule.loop - 1, 0))
            activity.weeklyToggles?.setChecked(rule.weekdays)
        } else {
            rule.type = 1
        }
        activity.updateRepeatTypeSelection()
        activity.updateGuideText()
    }
}
