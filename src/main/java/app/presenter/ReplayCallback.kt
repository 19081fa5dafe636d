/*
 * Dialog callback for character selection: positive and neutral both log in with the stored cid,
 * while negative does nothing.
 */
package app.presenter

import animation.ActionCallback

internal class ReplayCallback(
    private val host: CharacterSelectionPresenter,
    private val cid: String
) : ActionCallback {
    override fun onPositive() {
        host.loginAt(cid)
    }
    override fun onNegative() {}
    override fun onNeutral() {
        host.loginAt(cid)
    }
}
