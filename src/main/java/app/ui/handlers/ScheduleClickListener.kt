/*
 * Opens one of two screens from the schedule settings activity, chosen by the index given at
 * construction. Index 0 opens repeat settings with a ScheduleRepeatArgs built from the activity's
 * current start time, end time and repeat state. Any other index opens share option selection.
 * Both paths launch through the activity's launcher, then apply the slide animation.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import app.message.ScheduleRepeatArgs
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.quanefen.sight.view.ScheduleShareOptionSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.Calendar

class ScheduleClickListener(
    private val activity: ScheduleSettingsActivity,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val startTime = activity.startCalendar.time
                val selectedHours =
                    activity.endTimeSpinner?.selectedItem as? ScheduleSettingsActivity.HoldHourOption
                // The end time is the start plus the spinner's hour count, so 18:00 plus 3 gives
                // 21:00. With no selection, or an item of another type, it equals the start.
                val endTime = Calendar.getInstance().apply {
                    time = startTime
                    add(Calendar.HOUR, selectedHours?.hours ?: 0)
                }.time

                val intent = Intent(activity, ScheduleRepeatSettingsActivity::class.java)
                val data = ScheduleRepeatArgs().apply {
                    isEdit = activity.isEdit
                    repeatType = activity.repeatInfo.type
                    repeatSchedules = activity.repeatSchedules
                    originalRule = activity.originalRule
                    this.startDate = startTime
                    this.endDate = endTime
                    this.repeatInfo = activity.repeatInfo
                }
                intent.putExtra("INTENT_DATA", data)
                activity.activityLauncher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_right)
            }

            else -> {
                val intent = Intent(activity, ScheduleShareOptionSelectActivity::class.java)
                intent.putExtra("INVITED_MEMBER_IDS", ArrayList(activity.participantIds))
                intent.putExtra("SHARE_OPTION_PARAMS", activity.shareOption)
                intent.putExtra("SCHEDULE_NAME", activity.inputName.text)
                intent.putExtra("OPENED_SHARE_OPTION", activity.scheduleViewModel.shareOpened)
                activity.activityLauncher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_right)
                // This is set after launching, so the extra above carries the value from before
                // this click, and later clicks send true.
                activity.scheduleViewModel.shareOpened = true
            }
        }
    }
}
