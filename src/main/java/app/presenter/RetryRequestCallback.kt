package app.presenter

import animation.ActionCallback

internal class RetryRequestCallback(
    private val host: ItemMarketListingPresenter,
    private val slot: Int,
    private val itemNameId: String
) : ActionCallback {
    override fun onFirstStep() {
        // The first step and failure both run the same fallback listing load.
        host.loadMarketListingsFallback(slot, itemNameId)
    }
    override fun onSecondStep() {}
    override fun onFailed() {
        host.loadMarketListingsFallback(slot, itemNameId)
    }
}
