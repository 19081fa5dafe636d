/*
 * Retry callback created by MarketListingPresenter.loadWorldListings when it fails. The positive
 * or neutral choice reruns that load with the same world id and name, and the negative choice does
 * nothing.
 */
package app.presenter

import animation.ActionCallback

class WorldRetryAction(
    private val owner: MarketListingPresenter,
    private val worldId: Int,
    private val worldName: String
) : ActionCallback {
    public override fun onPositive() {
        owner.loadWorldListings(worldId, worldName)
    }

    public override fun onNegative() {
    }

    public override fun onNeutral() {
        owner.loadWorldListings(worldId, worldName)
    }
}
