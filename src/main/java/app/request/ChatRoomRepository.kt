package app.request

import app.chatroom.ChatMembersModel
import app.data.FcData
import app.data.FirestoreChatRoomData
import app.db.SightDatabaseProvider
import app.dto.FcDetailDto
import app.dto.FirestoreChatMemberDto
import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatRoomDto
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.dto.response.FcChatRoomResponse
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The chat rooms of the current character, kept in step with Firestore: the rooms at
 * characters/{cid}/chatrooms and the FC rooms at characters/{cid}/fc-chatroom, each room's members
 * (chatrooms/{rid}) and latest messages (chatrooms/{rid}/messages) copied into Room.
 * Made with a room id, it is the message store of that one FC room.
 */
class ChatRoomRepository(private val roomId: String? = null) : ChatRepository {

    enum class ChatRoomSnapshot {
        // rooms are being read
        progress,
        // nothing left to read
        wait
    }

    // Firestore subscriptions of the room lists by name; removed at sign-out.
    val listeners = HashMap<String, ListenerRegistration>()

    // A screen that listens wants the lists followed, so setting one subscribes (once).
    var listener: ChatRoomListener? = null
        set(value) {
            field = value
            if (value != null) resume()
        }

    var snapshot = ChatRoomSnapshot.wait

    var state: ChatRoomSnapshot
        get() = snapshot
        set(value) {
            snapshot = value
        }

    // Ids of the rooms of the last room list read.
    var roomIds: List<String> = emptyList()

    // Rooms of the last list that hold a message.
    var rooms: MutableList<FirestoreChatRoomData> = ArrayList()

    // A list received without network, published once the network is back.
    var pendingRooms: MutableList<FirestoreChatRoomData>? = null

    var roomSummaries: List<FirestoreChatRoomDto> = emptyList()

    var roomMembers: List<FirestoreChatMemberDto> = emptyList()

    // Unread messages of each room of chatRooms, in the same order.
    var unreadCounts: List<Int> = emptyList()

    var chatRooms: MutableList<FirestoreChatRoomData> = ArrayList()

    var fcChatRooms: MutableList<FcData> = ArrayList()

    override fun collection(): CollectionReference =
        FirebaseProvider.getFirestore().collection("chatrooms").document(roomId ?: "").collection("messages")

    fun updateState(state: ChatRoomSnapshot) {
        snapshot = state
        listener?.notifyTalkGroupProgressStatus()
    }

    fun notifyUpdated() {
        // The talk and group rooms as held by the room store (a caller may have emptied the list).
        chatRooms = ArrayList(ChatMembersModel.getRoomItems(roomIds))
        listener?.onUpdated()
    }

    /** Subscribes to both room lists unless already subscribed. */
    fun resume() {
        if (listeners.containsKey(KEY_ROOMS)) return
        val character = characterDocument() ?: return
        listeners[KEY_ROOMS] = character.collection("chatrooms").addSnapshotListener(FirestoreRoomListListener(this))
        listeners[KEY_FC_ROOMS] = character.collection("fc-chatroom").addSnapshotListener { value, error ->
            if (error == null && value != null) processFcSnapshot(value)
        }
    }

    fun resubscribe() {
        removeListeners()
        resume()
    }

    /** Reads both room lists again, whatever changed. */
    fun refresh() {
        listener?.onSettingsChanged()
        syncChatRooms()
    }

    fun syncChatRooms() {
        val character = characterDocument() ?: return
        updateState(ChatRoomSnapshot.progress)
        character.collection("chatrooms").get()
            .addOnSuccessListener { value -> processSnapshot(value, this, ArrayList()) }
            .addOnFailureListener { updateState(ChatRoomSnapshot.wait) }
        character.collection("fc-chatroom").get()
            .addOnSuccessListener { value -> processFcSnapshot(value) }
    }

    /** Drops the subscriptions and every held room (sign-out). */
    fun clear() {
        removeListeners()
        roomIds = emptyList()
        rooms = ArrayList()
        pendingRooms = null
        roomSummaries = emptyList()
        roomMembers = emptyList()
        unreadCounts = emptyList()
        chatRooms = ArrayList()
        fcChatRooms = ArrayList()
        snapshot = ChatRoomSnapshot.wait
        ChatMembersModel().clearCache()
        listener?.onSettingsCleared()
    }

    /**
     * Applies the changed room documents of [value] to the local copy, then rebuilds [rooms] from
     * it and publishes them as the repository's room list.
     */
    fun processSnapshot(value: QuerySnapshot, repository: ChatRoomRepository, rooms: MutableList<FirestoreChatRoomData>) {
        val model = ChatMembersModel()
        val changed = ArrayList<String>()
        for (change in value.documentChanges) {
            val document = change.document
            if (change.type == DocumentChange.Type.REMOVED) {
                model.removeRoom(document.id)
                continue
            }
            val dto = toRoomDto(document) ?: continue
            model.saveRooms(listOf(dto))
            model.saveRoomIds(listOf(dto.rid))
            changed.add(dto.rid)
        }
        repository.roomIds = value.documents.map { it.id }
        model.saveMembers(changed)

        rooms.clear()
        rooms.addAll(ChatMembersModel.getRoomItems(repository.roomIds))
        repository.publish(rooms)
        // The latest messages arrive after the rooms; each read publishes the list again.
        changed.forEach { rid -> fetchMessages(rid) { repository.publish(ChatMembersModel.getRoomItems(repository.roomIds)) } }
    }

    private fun publish(list: List<FirestoreChatRoomData>) {
        chatRooms = ArrayList(list)
        rooms = list.filter { it.currentMessage != null }.toMutableList()
        roomSummaries = list.map { it.room }
        roomMembers = list.flatMap { it.members }
        unreadCounts = list.map { it.localValue?.unreadCount ?: 0 }
        listener?.notifyCacheChatRoomDatas()
        updateState(ChatRoomSnapshot.wait)
    }

    private fun processFcSnapshot(value: QuerySnapshot) {
        val database = SightDatabaseProvider.getInstance().getDatabase()
        val details = ArrayList<FcDetailDto>()
        for (document in value.documents) {
            val response = try {
                document.toObject(FcChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
            } catch (e: Exception) {
                null
            } ?: continue
            val detail = response.toFcDetailDto(document.id)
            val room = response.toFirestoreChatRoomDto()
            database.fcDetailDao().insertAll(listOf(detail))
            ChatMembersModel().saveRooms(listOf(room))
            details.add(detail)
        }
        publishFc(details)
        details.forEach { detail ->
            fetchMessages(detail.rid) { publishFc(details) }
            followFcMessages(detail.rid)
        }
    }

    // The newest message of a free company's room, which its row of the list shows
    // (LoadFcChatRoomMessageCoroutine).
    private fun followFcMessages(rid: String) {
        val key = "$KEY_FC_ROOMS/$rid"
        if (rid.isEmpty() || listeners.containsKey(key)) return
        val query = FirebaseProvider.getFirestore().collection("chatrooms").document(rid).collection("messages")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(1)
        listeners[key] = query.addSnapshotListener { value, error ->
            val room = fcChatRooms.firstOrNull { it.fcDetailDto?.rid == rid }?.fcChatRoomListData
            if (error != null || value == null || room == null) return@addSnapshotListener
            CoroutineScope(Dispatchers.Main).launch { LoadFcChatRoomMessageCoroutine(this@ChatRoomRepository, room, value, null)() }
        }
    }

    private fun publishFc(details: List<FcDetailDto>) {
        val model = ChatMembersModel()
        fcChatRooms = details.map { FcData(it, model.findRoom(it.rid)) }.toMutableList()
        listener?.notifyCacheFcChatRoomDatas()
    }

    private fun removeListeners() {
        listeners.values.forEach { it.remove() }
        listeners.clear()
    }

    companion object {
        private const val KEY_ROOMS = "chatrooms"
        private const val KEY_FC_ROOMS = "fc-chatroom"
        private const val MESSAGE_LIMIT = 50L

        private val holder = AtomicReference<ChatRoomRepository>()

        // The repository of the signed-in character, made on first use as getInstance() makes it;
        // sign-out sets it to null (platform-typed, as callers both null it and use it directly).
        @get:JvmName("instanceOrNew")
        var instance
            get() = holder.updateAndGet { it ?: ChatRoomRepository() }
            set(value) = holder.set(value)

        // The same repository, as the sign-out paths name it.
        var current
            get() = holder.get()
            set(value) = holder.set(value)

        @JvmStatic
        fun getInstance(): ChatRoomRepository {
            holder.get()?.let { return it }
            holder.compareAndSet(null, ChatRoomRepository())
            return holder.get()
        }

        /** A room list event without changes: the held lists stand, listeners read them again. */
        @JvmStatic
        fun onSnapshotUnchanged() {
            instance?.notifyUpdated()
        }

        private fun characterDocument() = SightApplication.instance.getMyCharacterId().takeIf { it.isNotEmpty() }
            ?.let { FirebaseProvider.getFirestore().collection("characters").document(it) }

        private fun toRoomDto(document: DocumentSnapshot): FirestoreChatRoomDto? {
            val response = try {
                document.toObject(FirestoreChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
            } catch (e: Exception) {
                null
            } ?: return null
            return response.toDto().apply { if (rid.isEmpty()) rid = document.id }
        }

        /** Copies the newest messages of a room that are newer than the local ones into Room. */
        private fun fetchMessages(rid: String, onDone: () -> Unit) {
            if (rid.isEmpty()) return
            val myCid = SightApplication.instance.getMyCharacterId()
            val messageDao = SightDatabaseProvider.getInstance().getDatabase().messageDao()
            val latest = messageDao.getMessagesOrdered(1, 0L, rid, myCid, "DESC").firstOrNull()?.message?.createdAtNS ?: 0L
            FirebaseProvider.getFirestore().collection("chatrooms").document(rid).collection("messages")
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .limit(MESSAGE_LIMIT)
                .get()
                .addOnSuccessListener { value ->
                    val messages = ArrayList<FirestoreChatMessageDto>()
                    for (document in value.documents) {
                        val message = try {
                            document.toObject(FirestoreChatMessageResponse::class.java)
                        } catch (e: Exception) {
                            null
                        } ?: continue
                        val dto = message.toDto(rid)
                        if (dto.createdAtNS > latest) messages.add(dto)
                    }
                    if (messages.isNotEmpty()) {
                        messageDao.insertAll(messages)
                        onDone()
                    }
                }
        }
    }
}
