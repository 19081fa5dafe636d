/*
 * Applies an online status setting: visibility 2 refreshes the status view, and any other value is
 * saved under visible_online_status; null is ignored.
 */
package app.presenter

import app.dto2.OnlineStatusSetting
import com.quanefen.sight.common.util.SettingUtil

class OnlineStatusHandler(private val owner: Analytics) : (OnlineStatusSetting?) -> Unit {
    override fun invoke(response: OnlineStatusSetting?) {
        val setting = response ?: return
        when (val status = setting.visibility) {
            2 -> owner.statusView.refreshStatus()
            else -> SettingUtil.saveInt(status, "visible_online_status")
        }
    }
}
