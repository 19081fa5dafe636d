package app.presenter

import animation.ActionCallback

/**
 * A first request and a retry both issue the same GET_RESOURCE_URL action.
 */
internal class ResourceUrlCallback(val presenter: CharacterPresenter) : ActionCallback {
    override fun onPositive() {
        // nop
    }

    override fun onNegative() {
        presenter.handleAction(CharacterPresenter.Action.GET_RESOURCE_URL)
    }

    override fun onNeutral() {
        presenter.handleAction(CharacterPresenter.Action.GET_RESOURCE_URL)
    }
}
