/*
 * Shows the login region returned by a request. A null response, or one that casts to null, is
 * ignored without touching the view.
 */
package app.presenter

import com.quanefen.sight.dto.response.LoginRegionResponse

internal class LoginRegionCallback(private val owner: LoginPresenter) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        val localResponse = (response as LoginRegionResponse?) ?: return
        owner.loginView.showLoginRegion(localResponse)
    }
}
