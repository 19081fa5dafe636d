/*
 * Wraps the news notification endpoints on a lazily created singleton. Callbacks that return Any?
 * are adapted into Unit-returning ones: each wrapper calls the caller's function, throws away its
 * result and returns Unit, and a null callback stays null. onFailure is passed through unchanged.
 */
package app.request

import app.dto2.ScheduleAlarmData
import com.quanefen.sight.SightApplication

/**
 * News push notification settings. The callbacks may return anything, so the Java presenters'
 * handlers fit them.
 */
class RequestManager : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: RequestManager? = null

        /**
         * Same double-checked creation as the other providers: the volatile field plus a second
         * check under the lock give every caller one shared instance.
         */
        fun getInstance(): RequestManager
                = instance ?: synchronized(this) { instance ?: RequestManager().also { instance = it } }
    }

    /**
     * Loads the news notification settings the server holds for the account.
     */
    fun request(
        onSuccess: ((ScheduleAlarmData?) -> Any?)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Any?)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        // Example: a handler returning a Boolean still runs, and its value is dropped; passing
        // null leaves onSuccess unset on the request.
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.notificationService.getNewsNotificationSetting(headers)
            },
            onSuccess = onSuccess?.let { f -> { data: ScheduleAlarmData? -> f(data); Unit } },
            onFailure = onFailure,
            onCompleted = onCompleted?.let { f -> { f(); Unit } },
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Saves the news notification settings under key.
     */
    fun sendNewsNotificationSetting(
        key: String,
        settings: List<Int>?,
        onSuccess: ((Void?) -> Any?)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Any?)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        // The same ScheduleAlarmData type that request delivers is sent here as the body, pairing
        // key with settings, which may be null.
        val body = ScheduleAlarmData(key, settings)
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.notificationService.postNewsNotificationSetting(headers, body)
            },
            onSuccess = onSuccess?.let { f -> { data: Void? -> f(data); Unit } },
            onFailure = onFailure,
            onCompleted = onCompleted?.let { f -> { f(); Unit } },
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }
}
