/*
 * Applies a chat room document from Firestore: it converts the document, stores it in the
 * presenter's members and reloads the presenter's messages for its room. Every path, including a
 * failure, ends by hiding loading and refreshing the view.
 */
package app.presenter

import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot

class ChatRoomSnapshotHandler(private val owner: ChatPresenter) : (DocumentSnapshot?) -> Unit {
    override fun invoke(documentSnapshot: DocumentSnapshot?) {
        val response = try {
            // A null snapshot throws here and takes the catch path. Pending server timestamps read
            // as their previous value.
            documentSnapshot!!.toObject(FirestoreChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
        } catch (e: Exception) {
            e.message
            owner.hideLoading()
            owner.refreshView()
            return
        }
        if (response == null) {
            owner.hideLoading()
            owner.refreshView()
            return
        }
        val dto = response.toDto()
        val newMembers = listOf(dto)
        owner.members.insertAll(newMembers)
        val ids = listOf(documentSnapshot!!.id)
        owner.members.refreshByIds(ids)
        owner.messages = owner.members.getByRoomId(owner.roomId)
        owner.hideLoading()
        owner.refreshView()
    }
}
