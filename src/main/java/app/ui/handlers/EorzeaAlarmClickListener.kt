/*
 * Handles two bulk alarm actions chosen by the constructor's action code. Code 0 switches off
 * every alarm whose bell is on, and any other value cancels scheduled alarms that have not fired
 * yet and deletes the stored alarms for the current session key. Both paths read alarms from the
 * activity's view model and reload it after changing data. Each path then reports the outcome in a
 * snackbar.
 */
package app.ui.handlers

import android.view.View
import app.alarm.AlarmScheduler
import app.blocklist.AlarmListViewModel
import app.blocklist.current
import app.db.SightDatabaseProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.EorzeaAlarmActivity

/**
 * Click listener for alarm actions (disable all, delete all).
 */
class EorzeaAlarmClickListener(
    private val activity: EorzeaAlarmActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Counts only alarms actually switched off, so the snackbar number leaves out
                // alarms that were already off; three alarms with two bells on gives 2.
                var disabledCount = 0
                for (alarm in activity.viewModel.alarmItems()) {
                    if (!alarm.bellEnabled) continue
                    AlarmListViewModel.disableAlarm(alarm)
                    disabledCount++
                }
                // When no alarm changed, the list is not reloaded and no snackbar is shown.
                if (disabledCount == 0) return
                activity.viewModel.reload()

                val message = ResourceHelper.ResourceLookup.resolveString(
                    activity, "snackbar_alarm_disable_all",
                    listOf(disabledCount.toString())
                )
                activity.showSnackbar(message)
            }

            else -> {
                val vm = activity.viewModel

                // A null current value skips the cancelling loop, but the delete, reload and
                // message below still run.
                val activeAlarms = vm.alarms.current()
                if (activeAlarms != null) {
                    for (alarm in activeAlarms) {
                        val now = System.currentTimeMillis()
                        val trigger = alarm.reserveTime
                        // Only alarms that have not fired yet need cancelling
                        if (trigger > now) {
                            val scheduler = AlarmScheduler()
                            AlarmScheduler.cancelAlarm(alarm.areaId)
                        }
                    }
                }

                val db = SightDatabaseProvider.getInstance()
                val sessionKey = SightApplication.instance.sessionKey
                // Stored alarms are deleted by session key; without a key they stay, yet the list
                // still reloads and the delete message still appears.
                if (sessionKey != null) {
                    val alarmDao = db.getDatabase().alarmDao()
                    val key = SightApplication.instance.sessionKey!!
                    alarmDao.deleteByCid(key)
                }
                vm.reload()

                val message = ResourceHelper.ResourceLookup.resolveString(
                    activity, "snackbar_alarm_delete", null
                )
                activity.showSnackbar(message)
            }
        }
    }
}
