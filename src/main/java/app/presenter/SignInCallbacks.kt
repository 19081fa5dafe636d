package app.presenter

import animation.ActionCallback

/**
 * Starts Firebase sign-in on the host on start or retry, and signs out on cancel.
 */
class SignInCallbacks(private val signInHost: StartupPresenter) : ActionCallback {

    override fun onPositive() {
        this.signInHost.signIn(
            StartupPresenter.SignInMode.SIGNIN_FIREBASE_AUTH
        )
    }

    override fun onNegative() {
        this.signInHost.signOut()
    }

    /**
     * Retry sends the same Firebase sign-in request as onStart, so the two stay identical.
     */
    override fun onNeutral() {
        this.signInHost.signIn(
            StartupPresenter.SignInMode.SIGNIN_FIREBASE_AUTH
        )
    }
}
