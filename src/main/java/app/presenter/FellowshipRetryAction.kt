package app.presenter

import animation.ActionCallback

/** The error dialog of the fellowship list: retrying loads the list again the same way. */
class FellowshipRetryAction(
    private val loader: FellowshipLoader,
    private val forceLoggedIn: Boolean,
) : ActionCallback {
    override fun onPositive() {
        loader.fetchFellowships(forceLoggedIn)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
    }
}
