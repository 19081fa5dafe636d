package app.presenter

import animation.ActionCallback

internal class DelegatingListener(val refreshBagState: ItemMarketListingPresenter) : ActionCallback {
    override fun onPositive() {}

    /**
     * Accept and reject both refresh the bag state.
     */
    override fun onNegative() {
        refreshBagState.refreshBagState()
    }

    override fun onNeutral() {
        refreshBagState.refreshBagState()
    }
}
