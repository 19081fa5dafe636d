/*
 * Handles taps on the alarm settings screen, with the action code given at construction choosing
 * the behaviour. Code 0 refreshes the repeat buttons and code 1 opens a delete confirmation. Any
 * other code deletes the current alarm and closes the screen with a result.
 */
package app.ui.handlers

import android.view.View
import app.menu.ConfirmDialog
import app.alarm.delete
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import android.app.Activity

class AlarmSettingClickListener(
    private val activity: EorzeaAlarmSettingActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val action = action
        val activity = activity

        when (action) {
            0 -> {
                activity.updateRepeatButtons("et")
            }
            1 -> {
                val menuEntry = SightRepository.findMenuEntry("Alarm_Delete_Confirm")
                val dialog = ConfirmDialog(activity, menuEntry, null)
                // Reusing this class with code 2 sends the dialog's callback into the else branch
                // below, so the delete only runs through that listener.
                dialog.listener = AlarmSettingClickListener(activity, 2)
                dialog.show()
            }
            else -> {
                // The `!!` throws if no clock is loaded.
                val alarm = activity.viewModel.clock!!
                // The alarm is deleted by the clock's areaId.
                val alarmId = alarm.areaId

                activity.viewModel.refreshIfExpired()
                app.db.SightDatabaseProvider.getInstance().getDatabase().alarmDao().delete(alarmId)

                val intent = android.content.Intent()
                intent.putExtra(
                    "SNACKBAR_MESSAGE",
                    ResourceHelper.ResourceLookup.resolveString(activity, "snackbar_alarm_delete", null)
                )
                // The result is set before `finish()` so the caller gets RESULT_OK together with
                // the snackbar message extra.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
                activity.applyTransition(R.anim.hold, R.anim.slide_to_right)
            }
        }
    }
}
