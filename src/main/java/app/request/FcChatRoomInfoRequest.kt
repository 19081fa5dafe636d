/*
 * Resolves one free company room for the signed-in character: it finds the stored fcid for rid,
 * reads that Firestore document, saves the document through ChatMembersModel and then answers with
 * the model's room for rid. Each outcome reports the model's copy, which may be null.
 */
package app.request

import app.chatroom.ChatMembersModel
import app.data.FirestoreChatRoomData
import app.db.SightDatabaseProvider
import com.google.firebase.firestore.DocumentSnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.dto.response.FcChatRoomResponse

/**
 * An FC room: characters/{cid}/fc-chatroom/{fcid}, the fcid taken from the stored FC detail of the
 * room; the room is kept in ChatMembersModel.
 */
class FcChatRoomInfoRequest(rid: String) : ChatRoomRequest(rid) {
    override fun load(onLoaded: (FirestoreChatRoomData?) -> Unit) {
        val myCid = SightApplication.instance.getMyCharacterId()
        val fcid = SightDatabaseProvider.getInstance().getDatabase().fcDetailDao().findByRidAndMyCid(rid, myCid)?.fcid
        // Without an fcid there is no document path, so the room already held in the model is
        // returned at once.
        if (fcid.isNullOrEmpty()) {
            onLoaded(ChatMembersModel().findRoom(rid))
            return
        }
        FirebaseProvider.getFirestore().collection("characters").document(myCid)
            .collection("fc-chatroom").document(fcid).get()
            .addOnSuccessListener { snapshot: DocumentSnapshot ->
                val response = try {
                    // PREVIOUS fills pending server timestamps with their last known value; an
                    // exception while mapping counts as no response.
                    snapshot.toObject(FcChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
                } catch (e: Exception) {
                    null
                }
                // When the response is null nothing is saved, and the room the model already held,
                // if any, is returned.
                val model = ChatMembersModel()
                response?.let { model.saveRooms(listOf(it.toFirestoreChatRoomDto())) }
                onLoaded(model.findRoom(rid))
            }
            .addOnFailureListener { onLoaded(ChatMembersModel().findRoom(rid)) }
    }
}
