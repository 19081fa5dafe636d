/*
 * Handles a tap on the data refresh setting: while the refresh for targetId has not expired it
 * shows a limit notice, otherwise a confirmation dialog whose button is handled by
 * SettingsClickListener with action 7.
 */
package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.view.SettingsActivity

class DataRefreshClickListener(
    private val activity: SettingsActivity,
    private val targetId: Long
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The notice dialog gets no listener, so dismissing it has no further effect.
        if (!activity.isRefreshExpired(targetId)) {
            ConfirmDialog(activity, SightRepository.findMenuEntry("Config_DataRefresh_Ng_Limit"), null).show()
        } else {
            val dialog = ConfirmDialog(activity, SightRepository.findMenuEntry("Config_DataRefresh_Character_Confirm"), null).apply {
                listener = SettingsClickListener(activity, 7)
            }
            dialog.show()
        }
    }
}
