/*
 * Dialog callback that repeats the favorites sync with the same captured indices, step, label and
 * force flag when the positive or neutral choice is picked. The negative choice does nothing.
 */
package app.presenter

import animation.ActionCallback

class DelayedRetry(
    private val target: ItemMarketListingPresenter,
    private val startIndex: Int,
    private val endIndex: Int,
    private val step: Int,
    private val label: String,
    private val force: Boolean
) : ActionCallback {
    public override fun onPositive() {
        target.syncFavorites(startIndex, endIndex, step, label, force)
    }

    public override fun onNegative() {
    }

    public override fun onNeutral() {
        target.syncFavorites(startIndex, endIndex, step, label, force)
    }
}
