/*
 * Drives login, logout and token registration through LoginProvider and reports to loginView. A
 * login request that succeeds chains into loginWithCredentials with a LoginRegionCallback. Logout
 * sends DeleteAuthRequest and, on success, runs checkLogin again. It then drops the session state
 * held by SightApplication and the current chat room repository. checkLogin registers the token
 * with its own success and session-error handlers, and the preset error dialog is disabled.
 */
package app.presenter

import animation.ErrorHandler
import app.listener.RegionView
import app.request.BaseApiProvider
import app.request.ChatRoomRepository
import app.request.DeleteAuthRequest
import app.request.LoginProvider
import app.request.LoginRequest
import com.quanefen.sight.SightApplication

class LoginPresenter(val loginView: RegionView) {

    fun login(token: String, uid: String, requestId: String) {
        LoginProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = LoginRequest(token, requestId, uid),
                onSuccess = { _: Void? ->
                    LoginProvider.getInstance().loginWithCredentials(LoginRegionCallback(this))
                },
                onFailure = { error ->
                    if (ErrorHandler.getErrorName(error) == "SERVER_ERROR_SESSION_INVALID") {
                        // An invalid session goes to its own view callback with no retry. Every
                        // other login error is shown with an action holding token, uid and
                        // requestId.
                        loginView.onSessionInvalid()
                    } else {
                        loginView.showError(error, DeferredDeleteAction(this, token, uid, requestId))
                    }
                },
                disablePresetErrorDialog = true
            )
        )
    }

    fun logout() {
        loginView.showProgress(false)
        LoginProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = ::DeleteAuthRequest,
                onSuccess = { _: Void? ->
                    checkLogin(this)
                    SightApplication.instance.apiConfig = null
                    SightApplication.instance.sessionKey = ""
                    ChatRoomRepository.current?.listeners?.entries?.forEach {
                        // Each listener of the current repository is removed before current is set
                        // to null, so none stays attached to a dropped repository.
                        it.value.remove()
                    }
                    ChatRoomRepository.current = null
                }
            )
        )
    }

    companion object {
        @JvmStatic
        fun checkLogin(presenter: LoginPresenter) {
            LoginProvider.getInstance().registerToken(
                RegisterTokenHandler(presenter),
                SessionErrorHandler(presenter),
                disablePresetErrorDialog = true
            )
        }
    }

    fun checkLogin() = checkLogin(this)
}
