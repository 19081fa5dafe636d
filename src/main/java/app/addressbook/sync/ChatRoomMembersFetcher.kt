/*
 * Loads a chat room's member document from Firestore by room id, converts it to member DTOs and
 * stores them on the IO dispatcher.
 */
package app.addressbook.sync

import app.db.SightDatabaseProvider
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * チャットルームのメンバーリストを Firestore から取得する。
 * 取得や変換に失敗した場合は何もしない。
 */
class ChatRoomMembersFetcher {

    /**
     * The returned database is discarded; only the provider call's side effects remain.
     */
    init {
        SightDatabaseProvider.getInstance().getDatabase()
    }

    suspend fun fetchChatMembers(rid: String) {
        val dto = try {
            // The app is looked up by the name "firestore-chat". If no such app exists, the
            // exception is caught below and the call returns without saving.
            val firestore = Firebase.firestore(Firebase.app("firestore-chat"))
            val doc = firestore.collection("chatrooms").document(rid).get().await()
            doc.toObject(FirestoreChatMembersResponse::class.java)
        } catch (e: Exception) {
            return
        }
        // A null conversion result skips the save.
        dto?.let {
            val members = it.toDtos(rid)
            withContext(Dispatchers.IO) {
                saveChatMembers(rid, members)
            }
        }
    }
}
