package app.request

import app.dto2.ScheduleAlarmData
import com.quanefen.sight.SightApplication

/**
 * News push notification settings.
 */
class RequestManager : BaseApiProvider() {
    companion object {
        private var instance: RequestManager? = null

        fun getInstance(): RequestManager
                = instance ?: synchronized(this) { instance ?: RequestManager().also { instance = it } }
    }

    /**
     * Loads the news notification settings the server holds for the account.
     */
    fun request(
        onSuccess: ((ScheduleAlarmData?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.notificationService.getNewsNotificationSetting(headers)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Saves the news notification settings under key.
     */
    fun sendNewsNotificationSetting(
        key: String,
        settings: List<Int>?,
        onSuccess: ((Void?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        val body = ScheduleAlarmData(key, settings)
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.notificationService.postNewsNotificationSetting(headers, body)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }
}
