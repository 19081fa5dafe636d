/*
 * Adds and removes reactions on a Firestore message document; implementers supply only the
 * messages collection. Both edits run one transaction that reads the message, changes its reaction
 * list in memory and writes the whole list back with a fresh reactionUpdatedAt, then reports the
 * result to the caller's callbacks.
 */
package app.request

import com.google.firebase.firestore.CollectionReference
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.quanefen.sight.dto.response.FirestoreChatReactionResponse

/**
 * The messages of one Firestore chat room; reactions live in each message document.
 */
interface ChatRepository {
    fun collection(): CollectionReference

    fun addReaction(uuid: String, cid: String, emojiTag: String, onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {
        // Adding is idempotent: a reaction with the same cid and emojiTag is never added twice.
        changeReactions(uuid, onSuccess, onFailure) { reactions ->
            if (reactions.none { it.cid == cid && it.emojiTag == emojiTag }) {
                reactions.add(FirestoreChatReactionResponse(cid, emojiTag))
            }
        }
    }

    fun removeReaction(uuid: String, cid: String, emojiTag: String, onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {
        // Every matching pair is removed. The list and its timestamp are still written when
        // nothing matched.
        changeReactions(uuid, onSuccess, onFailure) { reactions ->
            reactions.removeAll { it.cid == cid && it.emojiTag == emojiTag }
        }
    }

    private fun changeReactions(
        uuid: String,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
        change: (ArrayList<FirestoreChatReactionResponse>) -> Unit
    ) {
        val reference = collection().document(uuid)
        reference.firestore.runTransaction { transaction ->
            val snapshot = transaction.get(reference)
            // A missing or unmappable message throws, so the transaction fails and onFailure runs.
            val message = snapshot.toObject(FirestoreChatMessageResponse::class.java)
                ?: throw IllegalStateException("No message $uuid")
            change(message.reactions)
            transaction.update(
                reference,
                mapOf(
                    "reactions" to message.reactions.map { it.toRequest() },
                    "reactionUpdatedAt" to com.google.firebase.Timestamp.now()
                )
            )
            Unit
        }
            .addOnSuccessListener { onSuccess() }
            .addOnFailureListener { onFailure(it) }
    }
}
