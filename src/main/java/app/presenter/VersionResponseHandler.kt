/*
 * Passes the version string of a non-null AppVersionResponse to action and ignores a null
 * response.
 */
package app.presenter

import com.quanefen.sight.dto.response.AppVersionResponse

class VersionResponseHandler(val action: (String) -> Unit) :
    Function1<AppVersionResponse?, Unit> {
    override fun invoke(p1: AppVersionResponse?) {
        if (p1 == null) return
        action.invoke(p1.version)
    }
}
