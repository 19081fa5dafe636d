/*
 * Retries the region login for the stored name when the dialog ends positively or neutrally; a
 * negative choice does nothing.
 */
package app.presenter

import animation.ActionCallback

class StringRetryCallback(private val owner : CharacterSelectionPresenter, private val name : String) : ActionCallback {
    override fun onPositive() {
        owner.requestRegionLogin(this.name)
    }

    override fun onNegative() {
    }

    override fun onNeutral() {
        owner.requestRegionLogin(this.name)
    }
}
