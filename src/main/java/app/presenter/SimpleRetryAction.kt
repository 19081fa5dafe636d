package app.presenter

import animation.ActionCallback

/**
 * Retry callback that refreshes the bag state. Cancelling skips it.
 */
class SimpleRetryAction(private val target: ItemMarketListingPresenter) : ActionCallback {
    public override fun onConfirm() {
        target.refreshBagState()
    }

    public override fun onCancel() {
    }

    public override fun onDismiss() {
        target.refreshBagState()
    }
}
