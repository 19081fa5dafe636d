/*
 * Stores the service status endpoints from a login location response as a JSON string, then
 * forwards the response; a null response does nothing.
 */
package app.request

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginLocationResponse
import org.json.JSONObject

class LoginLocationHandler(val callback: ((LoginLocationResponse) -> Unit)?) : (LoginLocationResponse?) -> Unit {
    override operator fun invoke(response: LoginLocationResponse?) {
        response?.apply {
            val v = JSONObject(this.serviceStatusEndpoints as Map<String, String>).toString()
            SettingUtil.saveString("service_status_endpoints", v)
            // Returns after saving when no callback was supplied.
            val callback = this@LoginLocationHandler.callback ?: return
            callback.invoke(this)
        }
    }
}
