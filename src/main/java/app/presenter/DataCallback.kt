/*
 * Forwards a non-null ChatRoom to the target's chat room handler and ignores a null result.
 */
package app.presenter

import app.dto2.ChatRoom

class DataCallback(private val target: Analytics): (ChatRoom?) -> Unit {
    override fun invoke(chatRoom: ChatRoom?) {
        if(chatRoom == null) return

        target.chatRoomHandler.updateChatRoom(chatRoom)
    }
}
