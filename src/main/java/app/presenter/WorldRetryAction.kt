package app.presenter

import animation.ActionCallback

/**
 * Retry callback that reloads listings for the captured world.
 */
class WorldRetryAction(
    private val owner: MarketListingPresenter,
    private val worldId: Int,
    private val worldName: String
) : ActionCallback {
    public override fun onConfirm() {
        owner.loadWorldListings(worldId, worldName)
    }

    /**
     * Cancelling drops the retry, while dismissing reloads just like confirming.
     */
    public override fun onCancel() {
    }

    public override fun onDismiss() {
        owner.loadWorldListings(worldId, worldName)
    }
}
