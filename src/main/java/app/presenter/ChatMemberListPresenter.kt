/*
 * Reads one chat's member document from Firestore and shows its member ids on the view. An absent
 * or unmappable document shows an empty list instead. Read failures go to an event dispatcher. The
 * nested callbacks let a dialog run the read again or ask the view to refresh.
 */
package app.presenter

import android.content.Context
import animation.ActionCallback
import app.callbacks.ResultListener
import app.quanefen.listener.EventDispatcher
import contract.ErrorCallback
import app.request.MemberDocumentSource
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse
import com.google.firebase.firestore.DocumentSnapshot

class ChatMemberListPresenter(
    val view: ErrorCallback,
    chatId: String?,
    context: Context
) {
    /**
     * Each successful read replaces this list rather than merging into it.
     */
    private var memberCids: MutableList<String> = mutableListOf()
    private val store = MemberDocumentSource(chatId)

    fun loadMembers() {
        store.firestore.collection(store.collectionPath()).document(store.documentId).get()
            .addOnSuccessListener(ResultListener(7) { value: Any? ->
                val result = try {
                    (value as DocumentSnapshot?)?.toObject(FirestoreChatMembersResponse::class.java)
                } catch (e: Exception) {
                    // A snapshot that cannot be mapped to the response type is handled the same as
                    // a missing document.
                    null
                }
                if (result != null) {
                    // Clearing before reassigning also empties the list object shown by the
                    // previous load.
                    memberCids.clear()
                    memberCids = result.memberCids
                    view.showMembers(memberCids)
                } else {
                    view.showMembers(emptyList())
                }
            })
            .addOnFailureListener(EventDispatcher(this, 6))
    }

    /** The retry offered when the members cannot be read: reads them again. */
    class RetryCallback(private val presenter: ChatMemberListPresenter) : ActionCallback {
        override fun onPositive() = presenter.loadMembers()
        override fun onNegative() {}
        override fun onNeutral() = presenter.loadMembers()
    }

    /**
     * Only the neutral button acts, by asking the view to refresh.
     */
    class Listener(private val presenter: ChatMemberListPresenter) : ActionCallback {
        override fun onPositive() {}
        override fun onNegative() {}
        override fun onNeutral() {
            presenter.view.refresh()
        }
    }
}
