/*
 * Callback that repeats the subscribe call with its stored server, enabled and force values on a
 * positive or neutral choice, and does nothing on negative.
 */
package app.presenter

import animation.ActionCallback

class DeferredLoad(
    private val service: WorldSubscriptionManager,
    private val server: String,
    private val enabled: Boolean,
    private val force: Boolean
) : ActionCallback {
    override fun onPositive() {
        service.subscribe(server, enabled, force)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        service.subscribe(server, enabled, force)
    }
}
