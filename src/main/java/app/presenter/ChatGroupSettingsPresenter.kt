/*
 * Drives a group chat settings screen. applyChatGroupSettings shows either an existing room parsed
 * from a string or a list of member ids, and reveals the content in both cases. The other two
 * methods send a create or an update request and react only on success. Creating hands this
 * presenter to ChatRoomCreatedHandler, and saving closes the screen through the view. memberIds
 * keeps the last list passed in.
 */
package app.presenter

import app.dto2.GroupSettings
import app.request.BaseApiProvider
import app.request.CreateGroupRoomRequest
import app.request.SharedInstance
import app.request.UpdateGroupSettingsRequestData
import com.quanefen.sight.SightApplication
import d6.ChatMembersModel
import app.listener.GroupSettingsView

class ChatGroupSettingsPresenter(val view: GroupSettingsView) {

    var memberIds: List<String>? = null

    fun applyChatGroupSettings(chatRoom: String?, memberIds: List<String>?) {
        this.memberIds = memberIds

        // A non-empty room string takes precedence, and the member ids are then not shown.
        if (!chatRoom.isNullOrEmpty()) {
            // When parsing yields null, nothing room-specific is shown, but showContent below
            // still runs.
            val room = ChatMembersModel().parse(chatRoom)
            room?.also {
                view.showChatRoom(room)
                // An empty room title falls back to the owner's name.
                if (room.room.title.isNotEmpty()) {
                    view.showTitle(room.room.title)
                } else {
                    view.showOwnerName(room.room.ownerName)
                }
            }
            view.showContent()
        } else {
            if (!memberIds.isNullOrEmpty()) {
                val hasOwnCharacter = memberIds.any { it == SightApplication.instance.getMyCharacterId() }
                if (!hasOwnCharacter) {
                    // only a copy is extended; the list passed on below is unchanged
                    memberIds.toMutableList().add(SightApplication.instance.getMyCharacterId())
                }

                view.showMembers(memberIds)
            } else {
                // Both a null list and an empty list lead here.
                view.showNoMembers()
            }
            view.showContent()
        }
    }

    /** Creates the group; once its room is stored, the screen opens it. */
    fun createGroupRoom(name: String, settings: GroupSettings, cids: List<String>) {
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = CreateGroupRoomRequest(name, settings, cids),
            onSuccess = ChatRoomCreatedHandler(this)
        ))
    }

    /** Saves an existing group's name and icon, then closes the screen. */
    fun saveGroupSettings(rid: String, name: String, settings: GroupSettings) {
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = UpdateGroupSettingsRequestData(rid, name, settings),
            onSuccess = { _: Void? -> view.closeScreen() }
        ))
    }
}
