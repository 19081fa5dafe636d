/*
 * Dialog callback: a positive or neutral choice makes the presenter verify age again, and a
 * negative choice does nothing.
 */
package app.presenter

import animation.ActionCallback

internal class AgeVerificationCallback(
    private val owner: AgeVerificationPresenter
) : ActionCallback {
    override fun onNegative() = Unit

    override fun onPositive() {
        owner.verifyAge()
    }

    override fun onNeutral() {
        owner.verifyAge()
    }
}
