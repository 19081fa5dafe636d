package app.presenter

import animation.ActionCallback

internal class DelegatingListener(val refreshBagState: ItemMarketListingPresenter) : ActionCallback {
    override fun onCancel() {}

    /**
     * Accept and reject both refresh the bag state.
     */
    override fun onAccept() {
        refreshBagState.refreshBagState()
    }

    override fun onReject() {
        refreshBagState.refreshBagState()
    }
}
