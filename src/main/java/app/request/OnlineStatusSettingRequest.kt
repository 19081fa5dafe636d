/*
 * Fetches the online-status setting from the setting service with the caller's parameters,
 * returning the raw Retrofit response.
 */
package app.request

import app.dto2.OnlineStatusSetting
import com.quanefen.sight.SightApplication
import retrofit2.Response

class OnlineStatusSettingRequest : suspend (Map<String, String>) -> Response<OnlineStatusSetting> {

    override suspend fun invoke(params: Map<String, String>): Response<OnlineStatusSetting> = SightApplication.instance.settingService.getOnlineStatus(params)
}
