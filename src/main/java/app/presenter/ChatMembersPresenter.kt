/*
 * Loads a chat's member id list from Firestore and shows it on the search list view. A missing or
 * unmappable document shows an empty list instead. The list starts as a mutable copy of the ids
 * passed in and is replaced by each successful read. Read failures go to a callback dispatcher.
 */
package app.presenter

import android.content.Context
import animation.ActionCallback
import app.compat3.CallbackDispatcher
import app.listener.SearchListView
import app.model.ChatMembersModel
import app.request.ChatDocumentSource
import app.ui.handlers.CallbackResultListener
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse
import com.google.firebase.firestore.DocumentSnapshot

class ChatMembersPresenter(
    val view: SearchListView,
    chatId: String?,
    masterCid: String,
    memberCids: List<String>,
    context: Context
) {
    /**
     * This property is public and reassignable: a caller holding the old reference sees that list
     * cleared, not refilled, after the next successful load.
     */
    var memberCids: MutableList<String> = memberCids.toMutableList()
    val model = ChatMembersModel()
    private val store = ChatDocumentSource(chatId)

    fun loadMembers() {
        store.firestore.collection(store.collectionPath()).document(store.documentId).get()
            .addOnSuccessListener(CallbackResultListener(5) { value: Any? ->
                val result = try {
                    (value as DocumentSnapshot?)?.toObject(FirestoreChatMembersResponse::class.java)
                } catch (e: Exception) {
                    // A mapping failure is handled the same as a missing document.
                    null
                }
                if (result != null) {
                    memberCids.clear()
                    memberCids = result.memberCids
                    view.showMembers(memberCids)
                } else {
                    view.showMembers(emptyList())
                }
            })
            .addOnFailureListener(CallbackDispatcher(this, 2))
    }

    /**
     * Only the neutral button acts, by asking the view to refresh.
     */
    class Listener(private val presenter: ChatMembersPresenter) : ActionCallback {
        override fun onPositive() {}
        override fun onNegative() {}
        override fun onNeutral() {
            presenter.view.refresh()
        }
    }
}
