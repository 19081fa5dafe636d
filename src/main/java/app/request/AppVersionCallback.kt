/*
 * Wraps an optional handler as a function; with a null handler, each response is ignored.
 */
package app.request

import com.quanefen.sight.dto.response.AppVersionResponse

class AppVersionCallback(
    private val callback: ((AppVersionResponse) -> Unit)?,
) : (AppVersionResponse) -> Unit {
    override fun invoke(response: AppVersionResponse) {
        callback?.invoke(response)
    }
}
