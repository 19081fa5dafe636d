/*
 * Handles the data-refresh click for one account. While the refresh limit has not expired, it only
 * shows a limit message and sets no callback. Otherwise it asks for confirmation before the
 * refresh action runs.
 */
package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.view.SettingsActivity

class SettingsAccountClickListener(
    private val activity: SettingsActivity,
    private val accountId: Long
) : View.OnClickListener {
    override fun onClick(view: View?) {
        SettingsActivity.DEFAULT_VALUE
        // A false result from isRefreshExpired blocks the refresh for this accountId.
        if (!activity.isRefreshExpired(accountId)) {
            val errorKey = SightRepository.findMenuEntry("Config_DataRefresh_Ng_Limit")
            ConfirmDialog(activity, errorKey, null).show()
            return
        }
        val confirmKey = SightRepository.findMenuEntry("Config_DataRefresh_Zip_Confirm")
        val dialog = ConfirmDialog(activity, confirmKey, null)
        // Only confirming the dialog runs SettingsOptionClickListener with 4.
        val callback = SettingsOptionClickListener(activity, 4)
        dialog.listener = callback
        dialog.show()
    }
}
