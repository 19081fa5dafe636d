/*
 * Stores region and location from a login region response in settings, then passes the same
 * response to an optional inner callback.
 */
package app.request

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginRegionResponse

class LoginRegionCallback(
    private val callback: ((LoginRegionResponse?) -> Unit)?
) : (LoginRegionResponse?) -> Unit {
    override fun invoke(data: LoginRegionResponse?) {
        // A null response skips saving but is still forwarded to the inner callback.
        data?.let {
            SettingUtil.saveString("app_region", it.region)
            SettingUtil.saveString("app_location", it.location)
        }

        callback?.invoke(data)
    }
}
