/*
 * Dialog callback for the item market: positive and neutral both reload listings through the
 * fallback path with the stored slot and item name id.
 */
package app.presenter

import animation.ActionCallback

internal class RetryRequestCallback(
    private val host: ItemMarketListingPresenter,
    private val slot: Int,
    private val itemNameId: String
) : ActionCallback {
    override fun onPositive() {
        host.loadMarketListingsFallback(slot, itemNameId)
    }
    override fun onNegative() {}
    override fun onNeutral() {
        host.loadMarketListingsFallback(slot, itemNameId)
    }
}
