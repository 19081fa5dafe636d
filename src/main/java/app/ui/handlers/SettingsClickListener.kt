/*
 * Click handler whose mode selects one settings action. Mode 0 opens data deletion and mode 1
 * opens news notifications, both through the activity's launcher. Modes 2 and 3 show confirmation
 * dialogs for online status and chat data refresh, mode 4 opens the schedule dialog, mode 5
 * toggles the internal link switch and mode 6 saves setting 0 through the presenter. Any other
 * mode clears the stored token and local database, then restarts from the splash screen. Mode 6
 * also acts as the negative action of the dialog built in mode 2.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SplashActivity
import java.util.concurrent.TimeUnit

class SettingsClickListener(
    private val activity: SettingsActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                SettingsActivity.DEFAULT_VALUE
                val intent = Intent(activity, DeleteAppDataConfirmationActivity::class.java)
                // activityLauncher must be set before the click, since the !! throws otherwise.
                activity.activityLauncher!!.launch(intent)
            }
            1 -> {
                SettingsActivity.DEFAULT_VALUE
                val intent = Intent(activity, NewsNotificationSettingActivity::class.java)
                activity.activityLauncher!!.launch(intent)
            }
            2 -> {
                SettingsActivity.DEFAULT_VALUE
                val entry = SightRepository.findMenuEntry("Config_OnlineStatus_Confirm")
                val dialog = ConfirmDialog(activity, entry, null)
                // Confirming passes to SettingsOptionClickListener with mode 3; declining runs
                // this class with mode 6, which saves setting 0.
                dialog.listener = SettingsOptionClickListener(activity, 3)
                dialog.negativeListener = SettingsClickListener(activity, 6)
                dialog.show()
            }
            3 -> {
                SettingsActivity.DEFAULT_VALUE
                val entry = SightRepository.findMenuEntry("Config_DataRefresh_Chat_Confirm")
                val dialog = ConfirmDialog(activity, entry, null)
                // Only a positive listener is set here, unlike the online status dialog.
                dialog.listener = SettingsScreenClickListener(activity, 5)
                dialog.show()
            }
            4 -> {
                SettingsActivity.DEFAULT_VALUE
                activity.alarmTarget = 0
                activity.showScheduleDialog()
            }
            5 -> {
                SettingsActivity.DEFAULT_VALUE
                // A missing switch reads as unchecked, so the data refresh branch runs. A switch
                // that was on is turned off and saved with true; one that was off is turned on and
                // starts a refresh.
                val wasCheckedBefore = activity.internalLinkSwitch?.isChecked ?: false
                activity.internalLinkSwitch?.isChecked = !wasCheckedBefore
                if (wasCheckedBefore) {
                    activity.setLinkSetting("internal_link_setting", true)
                } else {
                    activity.startDataRefresh("Config_UrlPreview_Confirm_Internal")
                }
            }
            6 -> {
                SettingsActivity.DEFAULT_VALUE
                // Without a presenter the click does nothing.
                val presenter = activity.presenter ?: return
                presenter.saveSetting(0)
            }
            else -> {
                SettingsActivity.DEFAULT_VALUE
                SettingUtil.removePreference("app_token")
                // Stored as whole seconds, e.g. 1700000000123 ms becomes 1700000000.
                val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                SettingUtil.saveLong(now, "character_image_updated_time")
                AppDatabase.clear()
                // Restart the app from the splash screen with a fresh task
                val intent = Intent(activity, SplashActivity::class.java)
                intent.action = "android.intent.action.MAIN"
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so nothing from
                // the old session stays behind the splash screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
            }
        }
    }
}
