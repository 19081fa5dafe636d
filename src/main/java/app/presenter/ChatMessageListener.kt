/*
 * Turns Firestore query snapshots into presenter updates. In case 0, each added or modified
 * message document is converted and passed to applyMessages. In case 1, the same conversion feeds
 * applyReactions. Any other case passes target, owner, snapshot and error unchanged to Query.a.
 * Errors, null snapshots and empty results are dropped silently, and a document that fails to
 * convert is skipped without stopping the rest.
 */
package app.presenter

import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.core.ViewSnapshot

/**
 * One listener serves several Firestore subscriptions. caseId picks the branch, and the objects
 * it reads are cast for that branch (the message and reaction branches read only owner), so a
 * mismatched pair throws ClassCastException.
 */
class ChatMessageListener(private val caseId : Int, private val target : Any, private val owner : Any) : EventListener<Any?> {
    override fun onEvent(snapshot : Any?, e : FirebaseFirestoreException?) {
        when(caseId) {
            // メッセージ更新のリスナー
            0 -> run block@ {
                val presenter = owner as ChatPresenter
                val postSnapShot = snapshot as QuerySnapshot?
                if (e != null || postSnapShot == null || postSnapShot.isEmpty) {
                    return@block
                }
                // REMOVED changes are filtered out, so deleted messages never reach the presenter
                // through this listener.
                val dc = postSnapShot.documentChanges.filter {
                    it.type == DocumentChange.Type.ADDED || it.type == DocumentChange.Type.MODIFIED
                }
                if (dc.isNotEmpty()) {
                    dc.forEach { v ->
                        try {
                            // 未確定のサーバータイムスタンプには前回の値を使う
                            val resp =
                                v.document.toObject(FirestoreChatMessageResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
                            if (resp != null) presenter.applyMessages(presenter.toChatMessages(listOf(resp)))
                        }
                        catch (ex : Exception) {
                            // Returning from the forEach lambda acts like continue: only the
                            // failing document is skipped and later documents are still applied.
                            return@forEach
                        }
                    }
                }
            }

            // リアクション更新のリスナー
            1 -> run block@ {
                val presenter = owner as ChatPresenter
                val postSnapShot = snapshot as QuerySnapshot?
                if (e != null || postSnapShot == null || postSnapShot.isEmpty) {
                    return@block
                }
                val dc = postSnapShot.documentChanges.filter {
                    it.type == DocumentChange.Type.ADDED || it.type == DocumentChange.Type.MODIFIED
                }
                if (dc.isNotEmpty()) {
                    dc.forEach { v ->
                        try {
                            // 未確定のサーバータイムスタンプには前回の値を使う
                            val resp =
                                v.document.toObject(FirestoreChatMessageResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
                            // Same per-document conversion as case 0, but the result goes to
                            // applyReactions instead of applyMessages.
                            if (resp != null) presenter.applyReactions(presenter.toChatMessages(listOf(resp)))
                        }
                        catch (ex : Exception) {
                            return@forEach
                        }
                    }
                }
            }
            else -> {
                // Every caseId other than 0 and 1 lands here. target must be a Query, owner an
                // EventListener<QuerySnapshot> and snapshot a ViewSnapshot or null for these casts
                // to succeed.
                Query.a(target as Query, owner as EventListener<QuerySnapshot>, snapshot as ViewSnapshot?, e)
            }
        }
    }
}
