/*
 * Only the negative action does anything: it refreshes the venture at the stored path.
 */
package app.presenter

import animation.ActionCallback

class RetryOpenTask(private val owner: RetainerVenturePresenter, private val path: String): ActionCallback {
    override fun onPositive() {}

    override fun onNegative() {
        owner.refreshVenture(path)
    }

    override fun onNeutral() {}
}
