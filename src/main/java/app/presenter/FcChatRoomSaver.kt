package app.presenter

import app.db.SightDatabaseProvider
import app.dto2.FcChatRoomDto
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.FcChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Keeps the Firestore FC chat room (ChatMembersModel) and its detail (local database), then notifies the view.
 */
internal class FcChatRoomSaver(
    private val host: FcChatCreator,
    private val payload: FcChatRoomDto
) : Function1<Any?, Unit> {

    // The read succeeded, so the result is the room's snapshot.
    override fun invoke(result: Any?) {
        val snapshot = result as DocumentSnapshot
        // PREVIOUS uses the last known value for pending server timestamps instead of null. A
        // snapshot that maps to null returns without saving or notifying.
        val dto = snapshot.toObject(FcChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
            ?: return

        val roomDto = dto.toFirestoreChatRoomDto()
        val id = snapshot.id
        // The detail is keyed by the snapshot's document id, which the creator's read sets to the
        // fcid.
        val detailDto = dto.toFcDetailDto(id)
        app.chatroom.ChatMembersModel().saveRooms(listOf(roomDto))
        val detailProvider = SightDatabaseProvider.getInstance()
        detailProvider.getDatabase().fcDetailDao().insertAll(listOf(detailDto))
        // The view receives the API payload, not the Firestore data. It is notified and the toast
        // is shown only after both inserts.
        host.fcChatCreateView.onChatRoomSaved(payload)
        ToastUtil.showToast(0, host.context.getString(R.string.toast_fcchat_create))
    }
}
