/*
 * On any exception, sets the owner's view status to WAIT and ignores the exception itself.
 */
package app.presenter

import app.blocklist.BlocklistState

class ErrorWaitCallback(
    val owner: WorldSubscriptionManager
) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        owner.view.updateStatus(BlocklistState.Status.WAIT)
    }
}
