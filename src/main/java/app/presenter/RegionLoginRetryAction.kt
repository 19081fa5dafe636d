package app.presenter

import animation.ActionCallback

/**
 * Retry in the error dialog logs in to the region of [location] again; cancel does nothing.
 */
class RegionLoginRetryAction(private val presenter: CharacterSelectionPresenter, private val location: String) : ActionCallback {
    override fun onPositive() {
        presenter.requestRegionLogin(location)
    }

    override fun onNegative() {}

    override fun onNeutral() {
        presenter.requestRegionLogin(location)
    }
}
