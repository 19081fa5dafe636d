package app.ui.handlers

import android.content.Intent
import android.view.View
import app.message.ScheduleIntentData
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.Calendar

/**
 * Kind 0 opens or closes the category grid; kind 1 (the footer button) carries the settings to
 * the answer screen, which saves the schedule with the owner's own answer.
 */
class ScheduleFooterClickListener(
    private val activity: ScheduleSettingsActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (kind == 0) {
            val grid = activity.findViewById<View>(R.id.grid_category) ?: return
            grid.visibility = if (grid.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            return
        }
        val hours = (activity.endTimeSpinner?.selectedItem as? ScheduleSettingsActivity.HoldHourOption)?.hours ?: 0
        val end = Calendar.getInstance().apply {
            time = activity.startCalendar.time
            add(Calendar.HOUR, hours)
        }
        val data = ScheduleIntentData().apply {
            scheduleId = activity.scheduleData?.sid
            name = activity.inputName.getText()
            category = activity.categoryId
            description = activity.findViewById<TextInput>(R.id.txt_input_detail)?.getText()
            startTime = activity.startCalendar.time
            endTime = end.time
            invitedMembers = ArrayList(activity.participantIds)
            repeatInfo = activity.repeatInfo
            group = activity.shareOption
            isTimeChanged = activity.isEdit && activity.startCalendar.time != activity.originalStartDate
            // an edited schedule goes with the host's own answer (the answer screen creates when there is none)
            if (activity.isEdit) originalResponse = activity.repeatSchedules.firstOrNull { it.scheduleId == activity.scheduleData?.id }?.answer
        }
        val intent = Intent(activity, ScheduleResponseActivity::class.java)
        intent.putExtra("INTENT_DATA", data)
        activity.activityLauncher.launch(intent)
        activity.applyExitAnimation(R.anim.slide_from_right)
    }
}
