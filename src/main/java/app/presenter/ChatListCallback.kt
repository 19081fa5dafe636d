/*
 * Tells the chat room view its list has loaded; the list is ignored.
 */
package app.presenter

class ChatListCallback(val presenter: ChatPresenter) : (List<*>) -> Unit {

    override fun invoke(data: List<*>) {
        presenter.chatRoomView.onListLoaded()
    }
}
