/*
 * Keeps a snapshot listener on one chat message's document and sends or withdraws the current
 * user's emoji reactions. The constructor picks the repository from the room's chat type.
 * startListening registers at most one listener, and stopListening removes every registration, so
 * the two should be called in pairs. sendReaction works as a toggle: it adds the reaction when the
 * message has none of the user's reactions for that tag, and otherwise removes it. It does nothing
 * when the network check fails.
 */
package app.presenter

import android.content.Context
import animation.ErrorHandler
import app.util.AnalyticsEventLogger
import app.chatroom.ChatMembersModel
import app.model.ChatRoomType
import app.listener.ReminderView
import app.message.Message
import app.query.ReactionQueries
import app.request.ChatDocumentListener
import app.request.ChatDocumentSource
import app.request.ChatRepository
import app.request.ChatRoomRepository
import com.quanefen.sight.api.AddressBookService
import com.quanefen.sight.api.ChatRoomService
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.google.firebase.firestore.ListenerRegistration

class ChatReactionManager {
    val messageView: ReminderView
    var chatInfo: Message
    val registrations = ArrayList<ListenerRegistration>()
    val pendingReactions = ArrayList<Any>()
    val context: Context
    val chatRoomService: ChatRoomService
    val addressBookService: AddressBookService
    val repository: ChatRepository

    constructor(
        context: Context,
        messageInfoView: ReminderView,
        addressBookService: AddressBookService,
        chatRoomService: ChatRoomService,
        chatInfo: Message
    ) {
        this.context = context
        messageView = messageInfoView
        this.addressBookService = addressBookService
        this.chatRoomService = chatRoomService
        this.chatInfo = chatInfo
        val chatRoom = ChatMembersModel().findRoom(chatInfo.roomId)
        val result = chatRoom?.room?.chatType
        // Only a room typed FC_CHAT uses ChatRoomRepository; every other type uses
        // ChatDocumentSource. A room that is not found gives a null type.
        repository =
            if (result != ChatRoomType.FC_CHAT.value) ChatDocumentSource(chatInfo.roomId) else ChatRoomRepository(
                chatInfo.roomId
            )
    }

    fun startListening() {
        // When a listener is already registered, the content is only revealed, so repeated calls
        // never stack a second listener on the same document.
        if (registrations.isNotEmpty()) {
            messageView.showContent()
            return
        }
        val uuid = chatInfo.uuid
        val reference = repository.collection().document(uuid)
        val registration = reference.addSnapshotListener(ChatDocumentListener(this, 2))
        registrations.add(registration)
        messageView.showContent()
    }

    fun stopListening() {
        for (registration in registrations) {
            registration.remove()
        }
        // Clearing the list lets a later startListening register again.
        registrations.clear()
    }

    fun sendReaction(emoji: ReactionEmojiRealmObject) {
        // When checkNetwork returns false, this method sends nothing.
        if (ErrorHandler.checkNetwork(context)) {
            if (!chatInfo.hasMyReaction(emoji.tag)) {
                val chatInfos = chatInfo
                repository.addReaction(chatInfos.uuid,
                    chatInfos.myConversationId,
                    emoji.tag,
                    {
                        AnalyticsEventLogger.logEvent(
                            context,
                            "Chat_Send_Reaction_Emoji",
                            listOf(emoji.tag)
                        )
                    },
                    { messageView.showErrorMessage(it) })
                // The emoji is queued right after the add request is issued, without waiting for
                // its success callback.
                ReactionQueries().enqueue(emoji)
            } else {
                val chatInfo = this.chatInfo
                // Removal has an empty success callback, so only failures reach the view.
                repository.removeReaction(chatInfo.uuid,
                    chatInfo.myConversationId,
                    emoji.tag,
                    {},
                    { messageView.showErrorMessage(it) })
            }
        }
    }
}
