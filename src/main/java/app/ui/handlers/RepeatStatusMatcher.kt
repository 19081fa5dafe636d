/*
 * Tests a schedule category against the activity's current selection, returning true only when the
 * category's id equals activity.category.
 */
package app.ui.handlers

import callback.Callback2
import com.quanefen.sight.view.ScheduleResponseActivity
import app.model.ScheduleCategory

class RepeatStatusMatcher(private val activity: ScheduleResponseActivity) : Callback2<ScheduleCategory, Boolean> {

    override fun invoke(scheduleCategory: ScheduleCategory): Boolean {
        return scheduleCategory.id == activity.category
    }
}
