package app.ui.handlers

import android.view.View
import app.chat.message.CoroutineTask
import app.presenter.SettingsLoadCallback
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity

/**
 * More clicks of the settings screen, by kind: 0 switches the Eorzea time base between ST and LT,
 * 1 takes the value tapped on the alarm picker, 2 opens the participant alarm picker, 3 is the
 * external link switch, 5 confirms the chat data refresh.
 */
class SettingsScreenClickListener(
    private val activity: SettingsActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val timeType = if (SettingUtil.getEorzeaBaseTime() == "st") "lt" else "st"
                SettingUtil.saveString("eorzea_base_time", timeType)
                activity.updateEorzeaTime(timeType)
            }
            1 -> activity.confirmScheduleSelection()
            2 -> {
                activity.alarmTarget = 1
                activity.showScheduleDialog()
            }
            3 -> {
                // Mirrors the internal link switch (SettingsClickListener mode 5) for the external
                // link setting.
                val wasCheckedBefore = activity.externalLinkSwitch?.isChecked ?: false
                activity.externalLinkSwitch?.isChecked = !wasCheckedBefore
                if (wasCheckedBefore) {
                    activity.setLinkSetting("external_link_setting", true)
                } else {
                    activity.startDataRefresh("Config_UrlPreview_Confirm_External")
                }
            }
            5 -> {
                // The progress stays until the repository reports it is waiting again.
                activity.showMessageRes(-1, true)
                // The stored members and held rooms are cleared first; the rooms are then read again
                // (onDataCleared then waits for them).
                activity.presenter?.let { CoroutineTask(SettingsLoadCallback(it)).execute() }
            }
        }
    }
}
