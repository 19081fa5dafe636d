package app.presenter

import animation.ActionCallback

class DeferredLoad(
    private val service: WorldSubscriptionManager,
    private val server: String,
    private val enabled: Boolean,
    private val force: Boolean
) : ActionCallback {
    override fun run() {
        service.subscribe(server, enabled, force)
    }

    override fun onCancel() {
    }

    /**
     * Retry repeats the same subscribe call unchanged. Cancel does nothing.
     */
    override fun retry() {
        service.subscribe(server, enabled, force)
    }
}
