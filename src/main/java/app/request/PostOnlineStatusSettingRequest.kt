package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.SettingRequest

class PostOnlineStatusSettingRequest(
    val status: Int
) {

    /**
     * Wraps the status code unchanged into an online-status setting body.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.settingService.postOnlineStatusSetting(headers, SettingRequest.OnlineStatusSetting(status))
}
