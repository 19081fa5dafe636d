/*
 * Error dialog callback: positive and neutral both refresh the listings with the stored index and
 * name, and negative does nothing.
 */
package app.presenter

import animation.ActionCallback

class ItemMarketListingsRetryAction(target : ItemMarketListingPresenter, index : Int, name : String) : ActionCallback {
    private val target = target
    private val index = index
    private val name = name

    override fun onPositive() {
        target.refreshListings(index, name)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        target.refreshListings(index, name)
    }
}
