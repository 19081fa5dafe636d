package app.presenter

import animation.ActionCallback

class RetryAction(val owner: ItemMarketListingPresenter, val index: Int, val key: String) : ActionCallback {

    override fun onPositive() {}
    /**
     * Retry and success both rerun the fallback refresh with the same index and key.
     */
    override fun onNegative() = owner.refreshListingsFallback(index, key)
    override fun onNeutral() = owner.refreshListingsFallback(index, key)
}
