/*
 * Buttons of the schedule detail screen. Action 0 opens the alarm picker on the alarm now chosen,
 * and action 2 takes the alarm picked there. Action 1 passes the schedule's title, times, sharing,
 * ids and the viewer's membership to the response screen. Any other action edits the repeat: it
 * opens the repeat settings directly unless the repeat type is 3. For type 3 a confirmation comes
 * first, and its OK goes to ScheduleDetailClickListener with action 4.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import app.message.ScheduleIntentData
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.Date

internal class ScheduleDetailActionClickListener(
    private val activity: ScheduleDetailActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val defaultCode = ScheduleDetailActivity.DEFAULT_CODE
                val aliasMap = activity.alarmIndex
                var index = 0
                val size = aliasMap.size()
                // The loop looks for the entry whose id matches the selected alarm. With no
                // selection or no match, the picker never opens.
                while (index < size) {
                    val item = aliasMap.valueAt(index)
                    val selected = activity.selectedAlarm
                    if (selected != null && item.id == selected.id) {
                        // The picker is set to the entry's position, not its key or id. Example: a
                        // match stored as the third value sets the picker to 2.
                        activity.alarmPicker?.value = aliasMap.indexOfValue(item)
                        activity.pickerDialog?.show()
                        return
                    }

                    ++index
                }
            }
            1 -> {
                val defaultCode = ScheduleDetailActivity.DEFAULT_CODE
                // With no schedule loaded, the button does nothing.
                val entry = activity.viewModel.schedule ?: return
                val intent = Intent(activity, ScheduleResponseActivity::class.java)
                val data = ScheduleIntentData().apply {
                    title = entry.title
                    // Both times go through Date(Long), so they are read as epoch milliseconds.
                    startDate = Date(entry.startTime)
                    endDate = Date(entry.endTime)
                    shareFlag = entry.shareFlag
                    scheduleId = entry.id
                    membership = activity.myMembership
                    ownerId = entry.ownerId
                    sharedRoomId = entry.sharedRoomId
                }


                intent.putExtra("INTENT_DATA", data)
                activity.activityLauncher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_right)
            }
            2 -> {
                val defaultCode = ScheduleDetailActivity.DEFAULT_CODE
                activity.applyPickedAlarm()
            }
            else -> {
                val defaultCode = ScheduleDetailActivity.DEFAULT_CODE
                // Edit repeat
                if (activity.repeatType != 3) {
                    activity.openSettings(true)
                } else {
                    val guide = SightRepository.findMenuEntry("Schedule_Repeat_Edit_Single_Confirm")
                    val dialog = ConfirmDialog(activity, guide, null)
                        .apply {
                            listener = ScheduleDetailClickListener(activity, 4)
                        }
                    dialog.show()
                }
            }
        }
    }
}
