/*
 * Defines the base contract for widget character data and for turning server error codes into
 * user-facing notices. Subclasses supply the widget-to-character lookup, data loading, string
 * resources and notice display, and createWidgetRef chains that lookup into a key for
 * loadWidgetData. Error handling goes through toErrorResourceName, whose result selects a
 * maintenance notice, a plain error message or nothing. WidgetSettingsHelper gates the WorkManager
 * call.
 */
package app.widget

import app.alarm.WidgetSettingsHelper
import android.content.Context
import com.quanefen.sight.SightApplication
import androidx.work.WorkManager
import java.util.Calendar

abstract class WidgetRepository {

    abstract fun getCharacterId(wid: String): String?

    open fun createWidgetRef(wid: String): SatisfactionWidgetKey? {
        // A widget whose character id cannot be resolved yields no key, so callers must handle
        // null before loading data.
        val cid = getCharacterId(wid) ?: return null
        return WidgetDataParameter(cid)
    }

    abstract fun loadWidgetData(key: SatisfactionWidgetKey): CommonWidgetData?

    open fun enqueueWidgetUpdate(context: Context, wids: IntArray?) {
        if (context == null) return
        val disableSettings = WidgetSettingsHelper()
        // When the settings helper reports widgets disabled, nothing is cancelled.
        if (disableSettings.isDisabled(context)) {
            return
        }

        // The unique update work is cancelled through the application context, not the caller's.
        val appContext = SightApplication.instance.applicationContext
        WorkManager.getInstance(appContext).cancelUniqueWork("AppWidgetUpdateWork")
    }

    abstract fun resolveString(id: Int): String

    abstract fun getIdForName(name: String): Int

    /**
     * @param cid 対象のcid
     * @param message エラーメッセージのリソース名
     */
    abstract fun showErrorMessage(cid: String, message: String)

    /**
     * @param cid 対象のcid
     * @param error エラーコード
     */
    abstract fun showMaintenanceNotice(cid: String, error: String)

    fun handleError(cid: String, error: String) {
        val message = toErrorResourceName(error)

        // Maintenance notices receive the raw code and other messages receive the resource name,
        // while unmapped codes reach the unexpected name and are dropped. For example,
        // SERVER_ERROR_SESSION_INVALID becomes widget_error_need_reset and goes to
        // showErrorMessage.
        when (message) {
            "widget_error_server_maintenance" ->
                showMaintenanceNotice(cid, error)

            "widget_error_server_unexpected" -> Unit
            else -> showErrorMessage(cid, message)
        }
    }

    /**
     * Routes errors the same way as handleError, but through the parameter hooks so subclasses can
     * react to a WidgetParameter instead of a bare cid.
     */
    fun handleParameterError(parameter: WidgetParameter, error: String) {
        val message = toErrorResourceName(error)

        when (message) {
            "widget_error_server_maintenance" ->
                showParameterMaintenanceNotice(parameter, error)

            "widget_error_server_unexpected" -> Unit
            else -> showParameterErrorMessage(parameter, message)
        }
    }

    open fun showParameterMaintenanceNotice(parameter: WidgetParameter, error: String) {
        // The default casts to WidgetDataParameter, so any other parameter type throws
        // ClassCastException unless a subclass overrides this.
        showMaintenanceNotice((parameter as WidgetDataParameter).cid, error)
    }

    open fun showParameterErrorMessage(parameter: WidgetParameter, message: String) {
        showErrorMessage((parameter as WidgetDataParameter).cid, message)
    }

    abstract fun isEnabledFor(id: Int): Boolean

    abstract fun isVisibleFor(id: Int): Boolean

    companion object {
        @JvmStatic
        fun truncateToDay(millis: Long): Long {
            // Uses the default time zone and locale, so 14:35:20.123 local time becomes
            // 00:00:00.000 on the same local day.
            return Calendar.getInstance().run {
                timeInMillis = millis
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                timeInMillis
            }
        }

        /**
         * エラーコードを表示用文字列リソース名に変換する。
         */
        @JvmStatic
        fun toErrorResourceName(error: String): String {
            // Matching is exact and case-sensitive. Five codes collapse onto the maintenance name,
            // and any unknown code becomes widget_error_server_unexpected.
            return when (error) {
                "SERVER_ERROR_INFO_MAINTENANCE" -> "widget_error_server_maintenance"
                "SERVER_ERROR_API_OLD_WIDGET_VERSION" -> "widget_error_need_update"
                "SERVER_ERROR_SERVER_UNAVAILABLE" -> "widget_error_server_maintenance"
                "SERVER_ERROR_REGION_UNAVAILABLE" -> "widget_error_server_maintenance"
                "SERVER_ERROR_SESSION_INVALID" -> "widget_error_need_reset"
                "SERVER_ERROR_WORLD_REQUEST_LIMIT" -> "widget_error_need_await"
                "SERVER_ERROR_SERVICE_UNAVAILABLE" -> "widget_error_server_maintenance"
                "SERVER_ERROR_GAME_MAINTENANCE" -> "widget_error_server_maintenance"
                "SERVER_ERROR_ACCOUNT_MISSMATCH" -> "widget_error_need_account_change"
                "SERVER_ERROR_API_ACCOUNT_REQUEST_LIMIT" -> "widget_error_need_await"
                "WIDGET_ERROR_LOGIN_REQUIRED" -> "widget_error_need_login"
                else -> "widget_error_server_unexpected"
            }
        }
    }
}
