/*
 * Both the positive and negative dialog buttons ask the presenter to fetch the character again;
 * neutral does nothing.
 */
package app.presenter

import animation.ActionCallback

class CharacterFetchListener(private val owner: CharacterPresenter) : ActionCallback {
    override fun onPositive() {
        owner.perform(CharacterPresenter.Action.GET_CHARACTER)
    }

    override fun onNegative() {
        owner.perform(CharacterPresenter.Action.GET_CHARACTER)
    }

    override fun onNeutral() = Unit
}
