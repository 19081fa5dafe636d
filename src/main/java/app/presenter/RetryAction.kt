/*
 * Dialog callback: positive and neutral both retry the listing refresh for index and key, and
 * negative does nothing.
 */
package app.presenter

import animation.ActionCallback

class RetryAction(val owner: ItemMarketListingPresenter, val index: Int, val key: String) : ActionCallback {

    override fun onPositive() = owner.refreshListingsFallback(index, key)
    override fun onNegative() {}
    override fun onNeutral() = owner.refreshListingsFallback(index, key)
}
