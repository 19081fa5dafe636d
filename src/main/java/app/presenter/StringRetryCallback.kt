package app.presenter

import animation.ActionCallback

/**
 * Confirm and retry both repeat the region login for name. Cancel does nothing.
 */
class StringRetryCallback(private val owner : CharacterSelectionPresenter, private val name : String) : ActionCallback {
    override fun onConfirm() {
        owner.requestRegionLogin(this.name)
    }

    override fun onCancel() {
    }

    override fun onRetry() {
        owner.requestRegionLogin(this.name)
    }
}
