/*
 * Dialog callback that selects the stored world on the market presenter for both the positive and
 * neutral buttons. Negative does nothing.
 */
package app.presenter

import app.presenter.MarketListingPresenter as MarketPresenter
import animation.ActionCallback

internal class ItemClickListener(
    val owner: MarketPresenter,
    val index: Int,
    val worldName: String
) : ActionCallback {
    override fun onPositive() {
        owner.selectWorld(index, worldName)
    }

    override fun onNegative() {}

    override fun onNeutral() {
        owner.selectWorld(index, worldName)
    }
}
