/*
 * Posts an online status setting: the held status is wrapped in SettingRequest.OnlineStatusSetting
 * and sent with the caller's headers.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.SettingRequest
import retrofit2.Response

class PostOnlineStatusSettingRequest(
    val status: Int
) : suspend (Map<String, String>) -> Response<Void> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.settingService.postOnlineStatusSetting(headers, SettingRequest.OnlineStatusSetting(status))
}
