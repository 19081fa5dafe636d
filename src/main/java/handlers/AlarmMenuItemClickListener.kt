/*
 * Handles an alarm row's popup menu: edit hands the row's alarm to the setting screen; delete
 * cancels its schedule, removes its stored row, reloads the list and shows a snackbar.
 */
package handlers

import android.view.MenuItem
import android.widget.PopupMenu
import app.alarm.AlarmScheduler
import app.db.SightDatabaseProvider
import app.dto.EorzeaAlarmDto
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** The menu of one alarm row: edit opens its setting screen, delete removes it. */
class AlarmMenuItemClickListener(
    private val activity: EorzeaAlarmActivity,
    private val data: EorzeaAlarmDto
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edit -> activity.openAlarmSetting(data)
            R.id.delete -> {
                AlarmScheduler.cancelAlarm(data.areaId)
                // An alarm without an id has no stored row, but it is still cancelled and the list
                // still reloads.
                data.id?.let { SightDatabaseProvider.getInstance().getDatabase().alarmDao().delete(it) }
                activity.viewModel.reload()
                activity.showSnackbar(ResourceHelper.ResourceLookup.resolveString(activity, "snackbar_alarm_delete", null))
            }
            else -> return false
        }
        // True tells PopupMenu the click was handled; unknown item ids return false.
        return true
    }
}
