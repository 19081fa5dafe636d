package app.presenter

import animation.ActionCallback

/**
 * Retry callback for a failed retainer sync: confirming or dismissing syncs again.
 */
class MarketListingRetryAction(private val owner: MarketListingViewModel) : ActionCallback {
    override fun onPositive() {
        owner.fetchRetainers()
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        owner.fetchRetainers()
    }
}
