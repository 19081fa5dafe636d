/*
 * Asks the row's presenter to refresh the row's refresh target.
 */
package app.chat.ui

class ChatRefreshAction(private val presenter: ChatMessageRow) : () -> Unit {
    override fun invoke() {
        presenter.presenter.requestRefresh(presenter.refreshTarget)
    }
}
