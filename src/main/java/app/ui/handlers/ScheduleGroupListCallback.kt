/*
 * Receives a list result, shows the activity's content and passes the list, which may be null, to
 * the invited adapter. When there is no adapter, the list is dropped.
 */
package app.ui.handlers

import com.quanefen.sight.view.ScheduleGroupResponseActivity

class ScheduleGroupListCallback(
    val activity: ScheduleGroupResponseActivity
) : (Any?) -> Unit {

    override fun invoke(t: Any?) {
        val candidates = t as List<*>?
        source(candidates)
    }

    private fun source(candidates: List<*>?) {
        activity.showContent()

        val adapter = activity.invitedAdapter
            ?: return

        adapter.submitItems(candidates)
    }
}
