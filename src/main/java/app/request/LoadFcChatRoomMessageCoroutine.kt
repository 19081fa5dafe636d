/*
 * Applies a Firestore query snapshot to the provider's shared state: a message found in its
 * documents becomes latestMessage of the fcDataList entry with the same rid, then chat rooms
 * reload from those entries. Afterwards chatRooms is cleared, the state handler reset, an update
 * notified, the notifier cancelled and onComplete run last.
 */
package app.request

import app.data.FirestoreChatRoomData
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.ktx.Firebase

internal class LoadFcChatRoomMessageCoroutine(
    private val provider: ChatRoomRepository,
    private val chatRoom: FirestoreChatRoomData,
    private val snapshot: QuerySnapshot,
    private val onComplete: (() -> Unit)?
) {
    suspend operator fun invoke() {
        val fcid = chatRoom.fcDetailDto.fcid

        provider.findMessage(fcid = fcid, documents = snapshot.documents)?.let { message ->
            val index = provider.fcDataList.indexOfFirst { it.fcDetailDto?.rid == message.message.rid }
            // With no rid match the message is dropped.
            if (index >= 0) {
                provider.fcDataList[index].fcChatRoomListData?.latestMessage = message.message
            }
        }

        val chatRooms = mutableListOf<FirestoreChatRoomData>()
        provider.fcDataList.forEach { it.fcChatRoomListData?.let { chatRoomItem -> chatRooms.add(chatRoomItem) } }
        // Load failures are only logged to Crashlytics, so the cleanup below still runs.
        try {
            provider.loadChatRooms(list = provider.chatRooms, chatRooms = chatRooms)
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(e)
            Firebase.crashlytics.log("loadFcChatRoomMessage: ${e.message}")
        }

        provider.chatRooms.clear()
        provider.chatStateHandler?.reset()
        provider.notifyUpdated()
        provider.chatNotifier?.cancel()
        onComplete?.invoke()
    }
}
