/*
 * Dialog callback: a positive or neutral choice reloads the presenter's retainers, and a negative
 * choice does nothing.
 */
package app.presenter

import animation.ActionCallback

internal class CloseAction(
    private val owner: VentureRetainerPresenter
) : ActionCallback {
    override fun onNegative() = Unit

    override fun onPositive() {
        owner.loadRetainers()
    }

    override fun onNeutral() {
        owner.loadRetainers()
    }
}
