package app.presenter

import animation.ActionCallback

/**
 * The launch images are only decoration: a retry fetches them again, any other answer goes on
 * without them.
 */
class LaunchErrorCallback(private val owner: StartupPresenter) : ActionCallback {
    override fun onPositive() {
        owner.proceedTo(StartupPresenter.Step.DOWNLOAD_LAUNCH_IMAGE)
    }

    override fun onNegative() {
        owner.refresh()
    }

    override fun onNeutral() {
        owner.refresh()
    }
}
