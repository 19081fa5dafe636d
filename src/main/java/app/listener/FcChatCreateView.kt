package app.listener

import app.dto2.FcChatRoomDto

/**
 * The free company chat creation screen: the progress while the room is made, and the room once
 * it is stored.
 */
interface FcChatCreateView : BaseView {

    fun setProgressVisible(visible: Boolean)

    fun onChatRoomCreated(fcChatRoomDto: FcChatRoomDto)

    fun onChatRoomSaved(fcChatRoomDto: FcChatRoomDto) = onChatRoomCreated(fcChatRoomDto)
}
