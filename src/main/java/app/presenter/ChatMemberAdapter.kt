/*
 * Extends FirestoreChatRoomPresenter for a group room: deleting is a server request whose outcome
 * updates the view and the presenter's deleting flag, and both names come from the room data last
 * read.
 */
package app.presenter

import android.content.Context
import app.listener.CatalogView
import app.request.BaseApiProvider
import app.request.LeaveGroupRoomRequest
import app.request.SharedInstance
import presenter.FirestoreChatRoomPresenter

/**
 * Presenter of a group room: its name, member count and icon (GroupSettings); deleting the room
 * here means leaving the group.
 */
class ChatMemberAdapter(context: Context, rid: String, chatRoomView: CatalogView) :
    FirestoreChatRoomPresenter(context, rid, chatRoomView) {

    override fun deleteChatRoom() {
        // Only a failure resets deleting; on success the view is told and closeRoom stops the
        // listeners and drops the local room.
        deleting = true
        chatRoomView.showLoading(true)
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = LeaveGroupRoomRequest(rid),
            onSuccess = { _: Void? ->
                chatRoomView.onRoomDeleted()
                closeRoom()
            },
            onFailure = { deleting = false },
            onCompleted = { chatRoomView.hideLoading() }
        ))
    }

    /**
     * Empty while chatRoomData is null, which it is before the room is read and after closeRoom.
     */
    override fun getChatRoomName(): String = chatRoomData?.room?.groupName ?: ""

    override fun getCharacterName(): String = getChatRoomName()
}
