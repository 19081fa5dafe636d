package app.listener

import app.data.FirestoreChatRoomData

/**
 * The group settings screen: a new group's name, icon and members, or an existing group's name
 * and icon. The presenter's names for the screen's steps map onto the screen's own.
 */
interface GroupSettingsView : BaseView {

    fun showCharacterIcon(cid: String)

    fun showPresetIcon(iconNo: Int)

    fun showRoomSettings(roomData: FirestoreChatRoomData)

    fun showNewGroupSettings()

    fun loadParticipants(cids: List<String>)

    fun openGroupRoom(rid: String)

    fun closeScreen()

    fun showContent()

    // The group's name, or when it has none the name of its owner.
    fun showTitle(title: String)

    fun showOwnerName(name: String) = showTitle(name)

    fun showChatRoom(room: FirestoreChatRoomData) = showRoomSettings(room)

    fun showMembers(cids: List<String>) = loadParticipants(cids)

    fun showNoMembers() = showNewGroupSettings()
}
