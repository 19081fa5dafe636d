package app.presenter

import animation.ActionCallback

internal class ReplayCallback(
    private val host: CharacterSelectionPresenter,
    private val cid: String
) : ActionCallback {
    override fun onFirstStep() {
        // The first step and failure both log in with the same cid.
        host.loginAt(cid)
    }
    override fun onSecondStep() {}
    override fun onFailed() {
        host.loginAt(cid)
    }
}
