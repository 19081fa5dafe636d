/*
 * Presenter for a chat room identified by rid. reload requests room info, character info and
 * messages. Push status, room deletion and message deletion each show loading, launch a request
 * through the shared request instance, and report the outcome to the view from the success and
 * failure callbacks. The room name comes from loaded room data and the character name from a local
 * database row, and each falls back to an empty string.
 */
package app.presenter

import android.content.Context
import app.db.SightDatabaseProvider
import app.dto2.ChatRoomStatusDto
import app.listener.CatalogView
import app.message.Message
import app.request.BaseApiProvider
import app.request.CharacterRequest
import app.request.ChatRoomRequest
import app.request.DeleteChatRoomRequest
import app.request.DeleteMessageRequest
import app.request.FcChatRoomInfoRequest
import app.request.MyCharacterRequest
import app.request.SharedInstance
import app.request.UpdatePushStatusRequest
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class FcChatRoomPresenter(context: Context, rid: String, chatRoomView: CatalogView) : ChatPresenter(context, rid, chatRoomView) {

    override fun reload() {
        loadRoomInfo()
        loadCharacterInfo()
        loadMessages()
    }
    /**
     * The view is set to the requested pushStatus, while the repository stores the value the
     * server returned. Neither happens unless room data is loaded and the response is non-null.
     */
    override fun updatePushStatus(pushStatus: Boolean) {
        chatRoomView.showLoading(true)
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = UpdatePushStatusRequest(rid, pushStatus),
            onSuccess = {
                it as ChatRoomStatusDto?
                chatRoomData?.room?.let { room ->
                    if(it != null) {
                        repository.savePushStatus(rid, it.pushStatus)
                        chatRoomView.setPushEnabled(pushStatus)
                    }
                }
            },
            onFailure = { chatRoomView.onPushStatusUpdateFailed(it, pushStatus) },
            onCompleted = { chatRoomView.hideLoading() },
            disablePresetErrorDialog = true
        ))
    }

    /**
     * deleting is set before the request and cleared only on failure, so after a successful delete
     * it stays true while closeRoom runs.
     */
    override fun deleteChatRoom() {
        deleting = true
        chatRoomView.showLoading(true)
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = DeleteChatRoomRequest(rid),
            onSuccess = { _: Void? ->
                chatRoomView.onRoomDeleted()
                closeRoom()
                chatRoomView.hideLoading()
                ToastUtil.showToast(0, context.getString(R.string.toast_fcchat_delete))
            },
            onFailure = {
                deleting = false
                chatRoomView.hideLoading()
            },
            disablePresetErrorDialog = false
        ))
    }

    /**
     * The preset error dialog is off, so the view's failure handler receives the message and the
     * error.
     */
    override fun deleteMessage(message: Message) {
        chatRoomView.showLoading(true)
        SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = DeleteMessageRequest(rid, message.uuid),
            onSuccess = { _: Void? ->
                chatRoomView.hideLoading()
                chatRoomView.onMessageDeleted()
            },
            onFailure = { chatRoomView.onMessageDeleteFailed(message, it) },
            disablePresetErrorDialog = true
        ))
    }

    /**
     * Returns an empty string until room data has loaded.
     */
    override fun getChatRoomName(): String {
        val j = chatRoomData ?: return ""
        return j.room.groupName
    }

    /**
     * Finds the detail row for this rid and the current character id, and returns its fcid, or an
     * empty string when there is no row.
     */
    override fun getCharacterName(): String {
        return SightDatabaseProvider.getInstance().getDatabase().fcDetailDao()
            .findByRidAndMyCid(rid, SightApplication.instance.getMyCharacterId())?.fcid ?: ""
    }

    /**
     * Builds the room info and character requests used to load this room.
     */
    override fun createInfoRequest(): ChatRoomRequest = FcChatRoomInfoRequest(rid)
    override fun createCharacterRequest(): CharacterRequest = MyCharacterRequest(SightApplication.instance.getMyCharacterId())
}
