/*
 * Declares a screen's chat room calls: name, description, member count and names, the whole
 * FirestoreChatRoomData, clearing and refreshing.
 */
package app.listener

import app.data.FirestoreChatRoomData

interface RoomView : BaseView {
    fun showRoomName(name: String)

    fun showRoomDescription(description: String)

    fun clearRoom()

    fun refreshRoom()

    fun showRoom(room: FirestoreChatRoomData)

    fun setMemberCount(count: Int)

    fun showMemberNames(names: List<String>)
}
