package app.presenter

import animation.ActionCallback

internal class DelegatingListener(val refreshBagState: ItemMarketListingPresenter) : ActionCallback {
    /**
     * Retry and the neutral choice both refresh the bag state; cancel leaves it.
     */
    override fun onPositive() {
        refreshBagState.refreshBagState()
    }

    override fun onNegative() {}

    override fun onNeutral() {
        refreshBagState.refreshBagState()
    }
}
