package app.presenter

import animation.ActionCallback

class RetryAction(val owner: ItemMarketListingPresenter, val index: Int, val key: String) : ActionCallback {

    override fun onStart() {}
    /**
     * Retry and success both rerun the fallback refresh with the same index and key.
     */
    override fun onRetry() = owner.refreshListingsFallback(index, key)
    override fun onSuccess() = owner.refreshListingsFallback(index, key)
}
