package app.listener

import animation.ActionCallback
import com.quanefen.sight.dto.response.LoginRegionResponse

interface RegionView : BaseView {
    fun onLoginRegion(loginRegion: LoginRegionResponse)

    fun onSessionError()

    fun routeToNextScreen()

    fun showError(error: Throwable, callback: ActionCallback?)

    /** BaseDrawerActivity's overlay: a loading icon (-1 for none) on the base or clear style. */
    fun showMessageRes(messageId: Int, show: Boolean)

    /** The server found the session invalid. */
    fun onSessionInvalid() = onSessionError()

    /** The overlay without an icon while the sign-out runs. */
    fun showProgress(base: Boolean) = showMessageRes(-1, base)

    fun showLoginRegion(loginRegion: LoginRegionResponse) = onLoginRegion(loginRegion)

    fun showErrorWithRetry(error: Throwable, callback: ActionCallback?) = showError(error, callback)

    /** The token registration has finished: the overlay goes. */
    fun onRefresh() = hideLoadingView()

    fun showLoginSuccess() = routeToNextScreen()
}
