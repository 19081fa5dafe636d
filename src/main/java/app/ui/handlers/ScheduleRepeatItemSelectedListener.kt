/*
 * Turns a spinner choice into the activity's repeat loop count and shows or hides the cycle layout
 * from it. It then asks the activity to refresh its repeat type selection and guide text.
 */
package app.ui.handlers

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

internal class ScheduleRepeatItemSelectedListener(
    private val activity: ScheduleRepeatSettingsActivity,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val myPosition = position
        // Spinner positions are zero-based, the loop value starts at 1
        activity.repeatSchedule?.recurrenceRule?.loop = myPosition + 1
        val layout = activity.repeatCycleLayout
        if (layout != null) {
            var visibility = View.GONE
            // The stored loop is read back rather than the position, so a null schedule or rule
            // leaves the layout hidden. Position 0 gives loop 1 and hides it, while position 2
            // gives loop 3 and shows it.
            val loop = activity.repeatSchedule?.recurrenceRule?.loop
            if (loop != null && loop > 1) {
                visibility = View.VISIBLE
            }

            layout.visibility = visibility
        }

        // Both refresh calls run on every selection, even when the schedule or rule is null.
        activity.updateRepeatTypeSelection()
        activity.updateGuideText()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
