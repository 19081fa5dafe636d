/*
 * Holds a schedule id and an on/off flag and, when invoked with headers, sends them to
 * scheduleService as a push-notification setting.
 */
package app.request

import app.dto2.PushSettingResult
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest
import retrofit2.Response

/**
 * Turns push notifications for one schedule on or off.
 */
class SchedulePushNotificationRequest(
    private val sid: String,
    private val enabled: Boolean
) : suspend (Map<String, String>) -> Response<PushSettingResult> {
    /**
     * The flag goes in the request body, wrapped in ScheduleRequest.PushNotification.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<PushSettingResult> =
        SightApplication.instance.scheduleService.setSchedulePushNotification(headers, sid, ScheduleRequest.PushNotification(enabled))
}
