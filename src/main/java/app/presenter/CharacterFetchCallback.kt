/*
 * Maps the three dialog outcomes onto a character fetch: positive and neutral both run
 * GET_CHARACTER on the owning presenter, while negative does nothing.
 */
package app.presenter

import animation.ActionCallback

class CharacterFetchCallback(private val owner : CharacterPresenter) : ActionCallback {
    override fun onPositive() = owner.execute(CharacterPresenter.RequestType.GET_CHARACTER)

    override fun onNegative() {
    }

    override fun onNeutral() = owner.execute(CharacterPresenter.RequestType.GET_CHARACTER)
}
