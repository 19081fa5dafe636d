/*
 * Dialog callback: positive tracks the first step and then disables the tracker, neutral tracks a
 * failure, and negative does nothing.
 */
package app.presenter

import animation.ActionCallback

internal class LoginFlowCallback(
    private val host: Analytics
) : ActionCallback {
    override fun onPositive() {
        host.trackFirstStep()
        host.tracker.setEnabled(false)
    }
    override fun onNegative() {}
    override fun onNeutral() {
        host.trackFailure()
    }
}
