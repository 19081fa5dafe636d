package app.presenter

import animation.ActionCallback

/**
 * Retry in the error dialog requests the characters of [location] again; cancel does nothing.
 */
class CharacterListRetryAction(private val presenter: CharacterSelectionPresenter, private val location: String) : ActionCallback {
    override fun onPositive() {
        presenter.requestCharacters(location)
    }

    override fun onNegative() {}

    override fun onNeutral() {
        presenter.requestCharacters(location)
    }
}
