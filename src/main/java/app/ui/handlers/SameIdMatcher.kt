/*
 * Predicate that is true when a schedule category's id equals the activity's category. The
 * category is read on each call, so later changes are seen.
 */
package app.ui.handlers

import app.model.ScheduleCategory
import com.quanefen.sight.view.ScheduleGroupResponseActivity

class SameIdMatcher(private val activity: ScheduleGroupResponseActivity) : (ScheduleCategory) -> Boolean {

    override fun invoke(o: ScheduleCategory): Boolean {
        val id = o.id
        val category = activity.category

        return id == category
    }
}
