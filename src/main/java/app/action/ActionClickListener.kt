package app.action

import android.view.View
import app.common.data.SightRepository
import app.dto2.ScheduleModel
import app.ui.handlers.ScheduleDetailActionClickListener
import com.quanefen.sight.view.ScheduleDetailActivity

/**
 * The edit menu of the schedule detail drawer (kind 11): a repeated schedule first asks which
 * occurrences to edit, then goes on as the repeat edit does; a single one opens its settings.
 */
class ActionClickListener(
    kind: Int,
    private val schedule: ScheduleModel.Schedule,
    private val activity: ScheduleDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (schedule.repeat.rule.loop <= 1) {
            activity.openSettings(true)
            return
        }
        val message = SightRepository.findMenuEntry("Schedule_Repeat_Edit_Confirm") ?: return
        val dialog = activity.createEditDialog(message)
        dialog.listener = ScheduleDetailActionClickListener(activity, 3)
        dialog.show()
    }
}
