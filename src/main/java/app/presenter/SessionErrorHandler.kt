/*
 * Handles a login check failure. Loading is always hidden first. An invalid session then goes to
 * onSessionInvalid, and any other error shows a retry backed by SessionRetryTask.
 */
package app.presenter

import animation.ErrorHandler

class SessionErrorHandler(private val owner: LoginPresenter): (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        owner.loginView.hideLoading()
        if ("SERVER_ERROR_SESSION_INVALID" == ErrorHandler.getErrorName(exception)) {
            owner.loginView.onSessionInvalid()
        } else {
            owner.loginView.showErrorWithRetry(exception, SessionRetryTask(owner))
        }
    }
}
