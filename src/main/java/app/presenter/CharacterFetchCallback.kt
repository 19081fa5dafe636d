package app.presenter

import animation.ActionCallback

/**
 * Confirm and retry both rerun GET_CHARACTER. Cancel does nothing.
 */
class CharacterFetchCallback(private val owner : CharacterPresenter) : ActionCallback {
    override fun onConfirm() = owner.execute(CharacterPresenter.RequestType.GET_CHARACTER)

    override fun onCancel() {
    }

    override fun onRetry() = owner.execute(CharacterPresenter.RequestType.GET_CHARACTER)
}
