package app.presenter

import animation.ActionCallback

/**
 * Only cancel acts here, refreshing the venture at path.
 */
class RetryOpenTask(private val owner: RetainerVenturePresenter, private val path: String): ActionCallback {
    override fun onStart() {}

    override fun onCancel() {
        owner.refreshVenture(path)
    }

    override fun onRetry() {}
}
