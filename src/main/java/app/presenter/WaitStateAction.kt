/*
 * Hides the page view's progress, then puts that view into the WAIT state.
 */
package app.presenter

import app.blocklist.WaitState

private class WaitStateAction(private val page: WorldSubscriptionManager) : () -> Unit {
    override fun invoke() {
        page.view.hideProgress()
        page.view.setWaitState(WaitState.WAIT)
    }
}
