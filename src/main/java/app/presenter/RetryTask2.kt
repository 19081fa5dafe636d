package app.presenter

import animation.ActionCallback

class RetryTask2(
    private val itemMarketListingPresenter: ItemMarketListingPresenter,
    private val index: Int,
    private val error: String
) : ActionCallback {
    /**
     * Cancelling does nothing. Failure and success both reload listings with the same index and
     * error.
     */
    override fun onCancel() {
    }

    override fun onFailure() {
        itemMarketListingPresenter.loadMarketListings(index, error)
    }

    override fun onSuccess() {
        itemMarketListingPresenter.loadMarketListings(index, error)
    }
}
