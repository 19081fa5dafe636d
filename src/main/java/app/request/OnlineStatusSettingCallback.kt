/*
 * Saves the received online-status visibility to local settings, then hands the setting on to the
 * wrapped callback, if one exists.
 */
package app.request

import app.dto2.OnlineStatusSetting
import com.quanefen.sight.common.util.SettingUtil

class OnlineStatusSettingCallback(private val f: Function1<OnlineStatusSetting?, Unit>?) : Function1<OnlineStatusSetting?, Unit> {

    override fun invoke(onlineStatusSetting: OnlineStatusSetting?) {
        onlineStatusSetting?.visibility?.let {
            // A visibility of 2 is never stored, so the value saved earlier stays in place.
            if (it != 2) {
                SettingUtil.saveInt(it, "visible_online_status")
            }
        }

        f?.invoke(onlineStatusSetting)
    }
}
