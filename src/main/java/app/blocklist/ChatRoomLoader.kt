/*
 * Fetches one chat room document for the signed-in user's character from Firestore and reports
 * through the given callbacks. Network access is enabled before the read. The snapshot handler
 * receives the room id and both callbacks.
 */
package app.blocklist

import app.addressbook.sync.ChatRoomSnapshotHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider

class ChatRoomLoader(
    chatMemberViewModel: ChatMemberViewModel,
    private val onSuccess: SuccessCallback,
    private val onFailure: FailureCallback
) : (String) -> Unit {

    private val viewModel: AddressBookViewModelBase = chatMemberViewModel

    override fun invoke(rid: String) {
        // The character id is read on every invocation, so one loader follows any change of the
        // user's own character.
        val cid = SightApplication.instance.getMyCharacterId()

        val firestore = FirebaseProvider.getFirestore()
        FirebaseProvider.getFirestore().enableNetwork()
        // Reads characters/{own character id}/chatrooms/{rid}; only a successful get reaches the
        // handler here, a failed one goes to onFailure.
        val reference = firestore.collection("characters")
            .document(cid)
            .collection("chatrooms")
            .document(rid)
        val task = reference.get()
        val handler = ChatRoomSnapshotHandler(rid, onFailure, onSuccess)
        task.addOnSuccessListener {
            handler.invoke(it)
        }
        task.addOnFailureListener { onFailure(it) }
    }
}
