package app.request

import com.quanefen.sight.SightApplication
import java.io.Serializable

/**
 * Thin wrapper that passes params unchanged to the settings service's getOnlineStatus.
 */
class OnlineStatusSettingRequest {

    suspend operator fun invoke(params: Map<String, Serializable>) = SightApplication.instance.settingService.getOnlineStatus(params)
}
