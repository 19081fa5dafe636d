package app.presenter

import animation.ActionCallback

class ItemMarketListingRetryTask(
    private val itemMarketListingPresenter: ItemMarketListingPresenter,
    private val index: Int,
    private val error: String
) : ActionCallback {
    /**
     * Cancelling does nothing. Retry and the dialog's other action both reload listings with the
     * same index and error.
     */
    override fun onPositive() {
        itemMarketListingPresenter.loadMarketListings(index, error)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        itemMarketListingPresenter.loadMarketListings(index, error)
    }
}
