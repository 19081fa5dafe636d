/*
 * On token registration, refreshes the host's login view and then shows login success.
 */
package app.presenter

import com.quanefen.sight.dto.response.RegisterTokenResponse

/**
 * Callback invoked with the token registration response.
 */
class RegisterTokenHandler(private val host: LoginPresenter) :
    (RegisterTokenResponse) -> Unit {

    override fun invoke(result: RegisterTokenResponse) {
        // The response itself is never read.
        host.loginView.onRefresh()
        host.loginView.showLoginSuccess()
    }
}
