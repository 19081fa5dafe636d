/*
 * Recomputes the schedule end time each time a spinner selection is made; when the selection is
 * cleared, nothing happens.
 */
package app.ui.handlers

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.view.ScheduleSettingsActivity

class ScheduleSettingsSpinnerListener(
    val activity: ScheduleSettingsActivity
) : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.updateEndTime()
    }

}
