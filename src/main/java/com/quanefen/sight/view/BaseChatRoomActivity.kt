package com.quanefen.sight.view

import app.presenter.ChatPresenter

/**
 * A free company chat room: the same room screen as the Firestore rooms, with the layout and
 * presenter of the free company chat.
 */
abstract class BaseChatRoomActivity : ChatRoomActivity() {

    var chatRoomPresenter: ChatPresenter? = null

    override val presenter: ChatPresenter?
        get() = chatRoomPresenter

    // The presenter under the name the room's menu uses.
    val chatHelper: ChatPresenter?
        get() = chatRoomPresenter

    abstract fun getLayoutId(): Int

    abstract fun getContainerId(): Int

    abstract fun getChatRoomType(): String

    abstract fun getMessageTitle(): String

    abstract fun setMessageTitle(text: String)

    override fun roomLayout(): Int = getLayoutId()

    override fun roomContainer(): Int = getContainerId()

    override fun roomType(): String = getChatRoomType()

    // Reloads the room, its characters and messages.
    fun getRoomController(): ChatPresenter = chatRoomPresenter!!
}
