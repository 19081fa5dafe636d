/*
 * Handles taps on the repeat settings screen. Actions 1 and 2 set the recurrence type to 2 and 3
 * and refresh the selection and guide text. Action 0 forwards the tap to the daily radio button,
 * and any other value opens the repeat count spinner.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

internal class ScheduleRepeatSettingsClickListener(
    private val activity: ScheduleRepeatSettingsActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            1 -> {
                // When there is no schedule or rule the type stays unchanged, but the views are
                // still refreshed.
                activity.repeatSchedule?.recurrenceRule?.type = 2
                activity.updateRepeatTypeSelection()
                activity.updateGuideText()
            }

            2 -> {
                activity.repeatSchedule?.recurrenceRule?.type = 3
                activity.updateRepeatTypeSelection()
                activity.updateGuideText()
            }

            0 -> {
                activity.dailyRadio?.performClick()
            }

            else -> {
                activity.repeatCountSpinner?.performClick()
            }
        }
    }
}
