/*
 * Provides one shared API provider for widget calls that adds a widget version header and does
 * nothing in its UI and failure hooks. getInstance stores the module name and version on every
 * call, and buildHeaders reads them later, so the last values passed apply to all callers.
 */
package app.request

import app.common.data.SightRepository
import com.quanefen.sight.common.util.StringUtil

/**
 * 挂件专用 API 请求类
 */
class WidgetRequest : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: WidgetRequest? = null
        private var moduleName: String? = null

        private var moduleVersion: String? = null

        /**
         * Double-checked locking creates the instance only once, but the name and version are
         * overwritten even when the instance already exists.
         */
        fun getInstance(moduleName: String?, moduleVersion: String?): WidgetRequest {
            this.moduleName = moduleName
            this.moduleVersion = moduleVersion
            return instance
                ?: synchronized(this) {
                instance
                    ?: WidgetRequest().also {
                    instance = it
                }
            }
        }
    }

    override fun buildHeaders(requestId: String, requestToken: String?): MutableMap<String, String> {
        val headers = super.buildHeaders(requestId, requestToken).toMutableMap()
        // The widget version header is only sent when both module name and version are known
        if (moduleName.isNullOrEmpty() || moduleVersion.isNullOrEmpty()) return headers

        // For example, module "calendar" with version "2.0" gives "calendar/v2.0 Region/JP
        // Device/" followed by the Android login platform category id.
        val replacements = hashMapOf<String, String>(
            "region" to "jp".uppercase(),
            "module" to moduleName!!,
            "version" to moduleVersion!!,
            "device" to SightRepository.getCategoryId("LOGIN_PLATFORM_ANDROID").toString()
        )
        val userAgent = StringUtil.replacePlaceholders("{module}/v{version} Region/{region} Device/{device}", replacements)

        headers["Companion-Widget-Version"] = userAgent
        return headers
    }

    /**
     * These hooks are empty, so widget calls show no loading, choice, update or error screens and
     * take no action on failure.
     */
    override fun showLoading() { }

    override fun showCharacterChoice() {

    }

    override fun showBootUpdate() {

    }

    override fun showError(message: String) { }

    override fun <T> handleFailure(requestData: BaseApiProvider.ApiRequestData<T>, cause: Exception) { }

}
