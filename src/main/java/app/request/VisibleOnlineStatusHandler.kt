/*
 * Saves the given status under the visible_online_status setting key, then forwards the received
 * value to the optional callback.
 */
package app.request

import com.quanefen.sight.common.util.SettingUtil

class VisibleOnlineStatusHandler(
    val status: Int,
    val callback: ((Void?) -> Unit)?
) : (Void?) -> Unit {

    override fun invoke(dto: Void?) {
        SettingUtil.saveInt(status, "visible_online_status")
        callback?.invoke(dto)
    }
}
