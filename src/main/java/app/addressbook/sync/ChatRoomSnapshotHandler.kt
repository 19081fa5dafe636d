/*
 * Converts a Firestore chat room snapshot and reports the room id to onSuccess before saving the
 * room on the IO dispatcher through fetchChatRoomContinuation. Any exception from the conversion
 * goes to onFailure, including the one raised for a null snapshot.
 */
package app.addressbook.sync

import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ChatRoomSnapshotHandler(
    private val roomId: String,
    private val onFailure: ((Throwable) -> Unit)?,
    private val onSuccess: ((String) -> Unit)?
) : (DocumentSnapshot?) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot?) {
        val response = try {
            // With PREVIOUS, server timestamps that are still pending take their last known value
            // instead of null.
            snapshot!!.toObject(FirestoreChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
        } catch (e: Exception) {
            e.message
            onFailure?.invoke(e)
            return
        }
        // A snapshot of a document that does not exist converts to null, and then no callback
        // runs.
        if (response != null) {
            onSuccess?.invoke(roomId)
            CoroutineScope(Dispatchers.IO).launch {
                fetchChatRoomContinuation(response, roomId)
            }
        }
    }
}
