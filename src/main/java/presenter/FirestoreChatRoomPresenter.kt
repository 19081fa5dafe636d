/*
 * Drives a one-to-one chat room on top of ChatPresenter, which holds the room id, the room data
 * once read, the loaded characters and the room view. Title, member count, icon settings and
 * partner all come from chatRoomData, so they are empty, zero or null until the room is read. Each
 * write shows the view's loading state, launches one request through SharedInstance and reports
 * the outcome to the view from its callbacks.
 */
package presenter

import android.content.Context
import app.dto2.GroupSettings
import app.listener.CatalogView
import app.message.Message
import app.presenter.ChatPresenter
import app.request.BaseApiProvider
import app.request.CharacterRequest
import app.request.ChatRoomInfoRequest
import app.request.ChatRoomRequest
import app.request.DeleteGroupMessageRequest
import app.request.DeleteTalkRoomRequestData
import app.request.RoomMembersRequest
import app.request.SetTalkPushNotificationRequestData
import app.request.SharedInstance
import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse

/**
 * Presenter of a room in Firestore's chatrooms collection; as it stands, of a one-to-one (tell)
 * room, whose partner is the room's talkMemberCID. Group rooms extend it.
 */
open class FirestoreChatRoomPresenter(context: Context, rid: String, chatRoomView: CatalogView) :
    ChatPresenter(context, rid, chatRoomView) {

    // The header of a group room (ChatMemberAdapter), which the room screen reads through this type.
    val title: String
        get() = getChatRoomName()

    /**
     * Zero before the room is read or when the room carries no count.
     */
    val memberCount: Int
        get() = chatRoomData?.room?.groupMemberCounts ?: 0

    // Null until the room is read.
    fun getGroupSettings(): GroupSettings? =
        chatRoomData?.room?.let { GroupSettings(it.groupIconCID, it.groupIconNo) }

    fun getParticipantId(): String = chatRoomData?.room?.talkMemberCID ?: ""

    // The partner's name; empty while the partner is unknown.
    fun getParticipantsCombinedName(): String {
        val partner = getParticipantId()
        // The room's loaded members are searched first; the view is asked only when no member has
        // the partner's cid.
        return characters.firstOrNull { it.cid == partner }?.characterName
            ?: chatRoomView.findCharacter(partner)?.characterName
            ?: ""
    }

    /**
     * The view is told the requested status, while the repository keeps the status the server
     * answered; a null answer changes neither.
     */
    override fun updatePushStatus(pushStatus: Boolean) {
        chatRoomView.showLoading(true)
        // The preset error dialog is off, so the view's failure handler reports the error along
        // with the requested status; loading ends whatever the outcome.
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = SetTalkPushNotificationRequestData(rid, pushStatus),
            onSuccess = { response: FirestoreChatSetPushNotificationResponse? ->
                if (response != null) {
                    repository.savePushStatus(rid, response.pushStatus)
                    chatRoomView.setPushEnabled(pushStatus)
                }
            },
            onFailure = { chatRoomView.onPushStatusUpdateFailed(it, pushStatus) },
            onCompleted = { chatRoomView.hideLoading() },
            disablePresetErrorDialog = true
        ))
    }

    override fun deleteChatRoom() {
        // Set before the request and cleared only on failure; after success it stays set while the
        // room closes.
        deleting = true
        chatRoomView.showLoading(true)
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = DeleteTalkRoomRequestData(rid),
            onSuccess = { _: Void? ->
                chatRoomView.onRoomDeleted()
                closeRoom()
            },
            onFailure = { deleting = false },
            onCompleted = { chatRoomView.hideLoading() }
        ))
    }

    override fun deleteMessage(message: Message) {
        chatRoomView.showLoading(true)
        // Loading is hidden here only on success; on failure the view's handler gets the message
        // and the error.
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = DeleteGroupMessageRequest(rid, message.uuid),
            onSuccess = { _: Void? ->
                chatRoomView.hideLoading()
                chatRoomView.onMessageDeleted()
            },
            onFailure = { chatRoomView.onMessageDeleteFailed(message, it) },
            disablePresetErrorDialog = true
        ))
    }

    /**
     * Both the room name and the character name are the partner's name.
     */
    override fun getChatRoomName(): String = getParticipantsCombinedName()

    override fun getCharacterName(): String = getParticipantsCombinedName()

    /**
     * Both base requests are keyed by the room id alone.
     */
    override fun createInfoRequest(): ChatRoomRequest = ChatRoomInfoRequest(rid)

    override fun createCharacterRequest(): CharacterRequest = RoomMembersRequest(rid)
}
