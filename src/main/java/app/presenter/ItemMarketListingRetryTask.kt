package app.presenter

import animation.ActionCallback

class ItemMarketListingRetryTask(
    private val itemMarketListingPresenter: ItemMarketListingPresenter,
    private val index: Int,
    private val error: String
) : ActionCallback {
    /**
     * Cancelling does nothing. Failure and success both reload listings with the same index and
     * error.
     */
    override fun onPositive() {
    }

    override fun onNegative() {
        itemMarketListingPresenter.loadMarketListings(index, error)
    }

    override fun onNeutral() {
        itemMarketListingPresenter.loadMarketListings(index, error)
    }
}
