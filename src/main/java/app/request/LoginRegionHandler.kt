/*
 * Saves a login-region response's region and location to settings, then hands the same response to
 * an optional next handler.
 */
package app.request

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginRegionResponse

class LoginRegionHandler(
    private val next: ((LoginRegionResponse?) -> Unit)?
) : (LoginRegionResponse?) -> Unit {
    override fun invoke(response: LoginRegionResponse?) {
        // A null response skips saving but is still passed to next.
        if (response != null) {
            SettingUtil.saveString("app_region", response.region)
            SettingUtil.saveString("app_location", response.location)
        }
        next?.invoke(response)
    }
}
