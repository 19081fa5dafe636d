/*
 * Sends the row's message through its presenter unless the row is loading or dispatch is blocked.
 */
package app.chat.ui

class ChatDispatchAction(private val presenter: ChatMessageRow) : () -> Unit {
    override fun invoke() {
        if (presenter.isLoading) return
        if (presenter.isDispatchBlocked()) return
        presenter.presenter.dispatchMessage(presenter.message)
    }
}
