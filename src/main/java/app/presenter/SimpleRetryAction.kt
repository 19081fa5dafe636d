/*
 * Dialog callback that refreshes the presenter's bag state on the positive or neutral choice. The
 * negative choice does nothing.
 */
package app.presenter

import animation.ActionCallback

class SimpleRetryAction(private val target: ItemMarketListingPresenter) : ActionCallback {
    public override fun onPositive() {
        target.refreshBagState()
    }

    public override fun onNegative() {
    }

    public override fun onNeutral() {
        target.refreshBagState()
    }
}
