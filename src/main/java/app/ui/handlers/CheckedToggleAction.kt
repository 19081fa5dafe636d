/*
 * When invoked, sets the activity's toggle to the inverse of the captured checked flag.
 */
package app.ui.handlers

import com.quanefen.sight.view.VentureSummaryActivity

class CheckedToggleAction(private val activity: VentureSummaryActivity, private val checked: Boolean?) : Function0<Unit> {
    override fun invoke() {
        activity.toggle?.isChecked = !checked!!
    }
}
