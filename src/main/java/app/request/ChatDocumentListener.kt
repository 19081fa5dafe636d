package app.request

import app.db.SightDatabaseProvider
import app.message.Message
import app.presenter.ChatReactionManager
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse

/**
 * Follows one message document for ChatReactionManager: each change (reactions added or removed)
 * is kept in Room and becomes the manager's message. caseId is the caller's listener number.
 */
class ChatDocumentListener(
    private val manager: ChatReactionManager,
    private val caseId: Int
) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null || value == null || !value.exists()) return
        val response = try {
            value.toObject(FirestoreChatMessageResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
        } catch (e: Exception) {
            null
        } ?: return
        val data = response.toData(manager.chatInfo.roomId)
        SightDatabaseProvider.getInstance().getDatabase().messageDao().insertAll(arrayListOf(data.message))
        manager.chatInfo = Message(data)
        manager.messageView.showContent()
    }
}
