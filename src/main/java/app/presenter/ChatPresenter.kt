package app.presenter

import android.content.Context
import app.chatroom.ChatMembersModel
import app.data.FirestoreChatMessageData
import app.data.FirestoreChatRoomData
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import app.chat.model.ChatGroupType
import app.listener.CatalogView
import app.message.Message
import app.model.Quest
import app.request.CharacterRequest
import app.request.ChatRoomRequest
import app.request.FirestoreRoomListener
import app.request.BaseApiProvider
import app.request.SharedInstance
import app.request.UpcomingScheduleRequestData
import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse

/**
 * The presenter of a chat room screen: the room (createInfoRequest), the characters it names
 * (createCharacterRequest) and its messages, first the local copy in Room, then those Firestore
 * reports at chatrooms/{rid}/messages.
 */
abstract class ChatPresenter(val context: Context, val rid: String, val chatRoomView: CatalogView) {

    // The room as last read; null until then.
    var chatRoomData: FirestoreChatRoomData? = null

    val roomId: String
        get() = rid

    var currentRoom: FirestoreChatRoomData?
        get() = chatRoomData
        set(value) {
            chatRoomData = value
        }

    val view: CatalogView
        get() = chatRoomView

    val chatMembersModel = ChatMembersModel()

    // Where the room's own settings (push status) are kept.
    val repository: ChatMembersModel
        get() = chatMembersModel

    // True while the room is being deleted.
    var deleting = false

    val characters = ArrayList<AddressBookCharacterDto>()

    // The messages shown, oldest first.
    val chatMessages = ArrayList<Message>()

    private val registrations = ArrayList<ListenerRegistration>()

    private var roomRegistration: ListenerRegistration? = null

    // The newest message time written as read.
    private var readAtNS = 0L

    open fun reload() {
        loadRoomInfo()
        loadCharacterInfo()
        loadMessages()
    }

    abstract fun updatePushStatus(pushStatus: Boolean)

    abstract fun deleteChatRoom()

    abstract fun deleteMessage(message: Message)

    abstract fun getChatRoomName(): String

    abstract fun getCharacterName(): String

    // The room's name as the free company room's drawer shows it.
    fun getRoomName(): String = getChatRoomName()

    abstract fun createInfoRequest(): ChatRoomRequest

    abstract fun createCharacterRequest(): CharacterRequest

    fun loadRoomInfo() {
        chatRoomView.showCatalogLoading()
        createInfoRequest().load { room ->
            chatRoomView.hideCatalogLoading()
            if (room == null) {
                chatRoomView.showCatalogEmpty()
                return@load
            }
            chatRoomData = room
            chatRoomView.showCatalogTitle(getChatRoomName())
            refreshChatView()
            followRoom()
        }
    }

    // Name, icon and member count changes of the room document.
    private fun followRoom() {
        if (roomRegistration != null) return
        val myCid = SightApplication.instance.getMyCharacterId()
        roomRegistration = FirebaseProvider.getFirestore().collection("characters").document(myCid)
            .collection("chatrooms").document(rid).addSnapshotListener(FirestoreRoomListener(this))
    }

    fun loadCharacterInfo() {
        createCharacterRequest().load { list ->
            list.forEach { character ->
                characters.removeAll { it.cid == character.cid }
                characters.add(character)
            }
            refreshChatView()
        }
    }

    /** Shows the local copy, then follows the newest messages in Firestore. */
    fun loadMessages() {
        val myCid = SightApplication.instance.getMyCharacterId()
        val local = SightDatabaseProvider.getInstance().getDatabase().messageDao()
            .getMessagesOrdered(MESSAGE_LIMIT, 0L, rid, myCid, "DESC")
        chatMessages.clear()
        chatMessages.addAll(local.map { Message(it) }.sortedBy { it.createdAtNs })
        refreshChatView()
        if (registrations.isNotEmpty()) return
        val query = FirebaseProvider.getFirestore().collection("chatrooms").document(rid).collection("messages")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(MESSAGE_LIMIT.toLong())
        registrations.add(query.addSnapshotListener { value, error ->
            ChatMessageListener(0, query, this).onEvent(value, error)
        })
        // Messages whose reactions changed last.
        val reactions = FirebaseProvider.getFirestore().collection("chatrooms").document(rid).collection("messages")
            .orderBy("reactionUpdatedAt", Query.Direction.DESCENDING)
            .limit(MESSAGE_LIMIT.toLong())
        registrations.add(reactions.addSnapshotListener { value, error ->
            ChatMessageListener(1, reactions, this).onEvent(value, error)
        })
    }

    /** The room's next schedule and the number of answers it still waits for. */
    fun fetchUpcomingSchedule(roomId: String, callback: ((ScheduleUpcoming?, Int) -> Unit)?) {
        SharedInstance.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = UpcomingScheduleRequestData(roomId),
                onSuccess = ScheduleCallback(callback),
                disablePresetErrorDialog = true
            )
        )
    }

    fun observeSchedule(roomId: String, callback: ((ScheduleUpcoming?, Int) -> Unit)?) =
        fetchUpcomingSchedule(roomId, callback)

    fun toChatMessages(responses: List<FirestoreChatMessageResponse>): List<FirestoreChatMessageData> =
        responses.map { it.toData(rid) }

    /** New or changed messages: kept in Room and shown. */
    fun applyMessages(list: List<FirestoreChatMessageData>) {
        SightDatabaseProvider.getInstance().getDatabase().messageDao().insertAll(ArrayList(list.map { it.message }))
        val sent = list.lastOrNull { d -> d.message.cid == SightApplication.instance.getMyCharacterId() && chatMessages.none { it.uuid == d.message.uuid } }
        list.forEach { data -> putMessage(Message(data)) }
        chatMessages.sortBy { it.createdAtNs }
        refreshChatView(sent?.message?.uuid)
    }

    /** Messages whose reactions changed: only those already shown are replaced. */
    fun applyReactions(list: List<FirestoreChatMessageData>) {
        list.forEach { data ->
            val index = chatMessages.indexOfFirst { it.uuid == data.message.uuid }
            if (index >= 0) chatMessages[index] = Message(data)
        }
        refreshChatView()
    }

    /** Shows the room's messages; a message the character has just sent ([sent], its uuid) comes into view. */
    fun refreshChatView(sent: String? = null) {
        val room = chatRoomData ?: return
        if (sent == null) chatRoomView.showRoom(room, ArrayList<Any?>(chatMessages))
        else chatRoomView.showNewMessage(ArrayList<Any?>(chatMessages), room, sent)
        markRead(room)
    }

    // The room is read up to its newest shown message: the character's room document keeps its
    // time as lastReadAt (the room list counts the messages after it as unread).
    private fun markRead(room: FirestoreChatRoomData) {
        val newest = chatMessages.lastOrNull()?.createdAtNs ?: return
        if (newest <= maxOf(readAtNS, room.room.lastReadAtNS)) return
        readAtNS = newest
        FirebaseProvider.getFirestore().collection("characters").document(SightApplication.instance.getMyCharacterId())
            .collection("chatrooms").document(rid)
            .update(mapOf("lastReadAt" to Timestamp(newest / 1_000_000_000L, (newest % 1_000_000_000L).toInt())))
    }

    /** Writes a text message of the signed-in character to the room. */
    fun sendMessage(text: String) {
        send(FirestoreChatMessageResponse(cid = SightApplication.instance.getMyCharacterId(), text = text, type = ChatGroupType.MESSAGE.value))
    }

    /** Sends a stamp: a message of the stamp type naming the stamp's key. */
    fun onChecked(stamp: Quest) {
        send(FirestoreChatMessageResponse(
            cid = SightApplication.instance.getMyCharacterId(),
            type = ChatGroupType.STAMP.value,
            subType = stamp.key.toString()
        ))
    }

    // The notification switch was tapped while it showed [wasChecked].
    fun onChecked(wasChecked: Boolean) = updatePushStatus(!wasChecked)

    fun setNotification(enabled: Boolean) = updatePushStatus(enabled)

    // Messages go to the room's messages collection; the listener set in loadMessages shows them.
    private fun send(message: FirestoreChatMessageResponse) {
        FirebaseProvider.getFirestore().collection("chatrooms").document(rid).collection("messages")
            .document(message.uuid).set(message)
            .addOnFailureListener { chatRoomView.showErrorMessage(it) }
    }

    /** Stops following the room (its screen was closed); the room list keeps it. */
    fun stopFollowing() {
        registrations.forEach { it.remove() }
        registrations.clear()
        roomRegistration?.remove()
        roomRegistration = null
    }

    /** Stops following the room and drops its local copy (the room was deleted or left). */
    fun closeRoom() {
        stopFollowing()
        chatMembersModel.removeRoom(rid)
        chatRoomData = null
    }

    private fun putMessage(message: Message) {
        val index = chatMessages.indexOfFirst { it.uuid == message.uuid }
        if (index >= 0) chatMessages[index] = message else chatMessages.add(message)
    }

    companion object {
        private const val MESSAGE_LIMIT = 50
    }
}
