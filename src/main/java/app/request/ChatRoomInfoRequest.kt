/*
 * Loads one room of the current character from Firestore, stores it and its members in
 * ChatMembersModel, and hands back the room as stored there.
 */
package app.request

import app.chatroom.ChatMembersModel
import app.data.FirestoreChatRoomData
import com.google.firebase.firestore.DocumentSnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse

/**
 * A talk or group room: characters/{cid}/chatrooms/{rid}; the room and its members are kept in
 * ChatMembersModel.
 */
class ChatRoomInfoRequest(rid: String) : ChatRoomRequest(rid) {
    /**
     * If the read fails, onLoaded gets whatever ChatMembersModel already holds for rid, which may
     * be null.
     */
    override fun load(onLoaded: (FirestoreChatRoomData?) -> Unit) {
        val myCid = SightApplication.instance.getMyCharacterId()
        FirebaseProvider.getFirestore().collection("characters").document(myCid)
            .collection("chatrooms").document(rid).get()
            .addOnSuccessListener { snapshot: DocumentSnapshot ->
                val response = try {
                    snapshot.toObject(FirestoreChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
                } catch (e: Exception) {
                    // A document that fails to map counts as absent, so only the cached room is
                    // returned.
                    null
                }
                val model = ChatMembersModel()
                // An empty room id falls back to the requested rid, so that findRoom can locate
                // the saved room.
                response?.let { model.saveRooms(listOf(it.toDto().apply { if (this.rid.isEmpty()) this.rid = this@ChatRoomInfoRequest.rid })) }
                model.saveMembers(listOf(rid))
                onLoaded(model.findRoom(rid))
            }
            .addOnFailureListener { onLoaded(ChatMembersModel().findRoom(rid)) }
    }
}
