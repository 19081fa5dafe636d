package app.chat.ui

import android.content.Context
import android.view.View
import app.chat.holder.ComposerViewHolder
import app.chat.model.ChatGroupType
import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatRoomDto
import app.menu.LinkTouchHandler
import app.menu.MessageMenu
import app.message.Message
import app.ui.adapter.ChatMessageAdapter

/** The row as its long press and touch listeners see it. */
typealias ChatScreen = ChatRoomMessageRow

/**
 * A message the signed-in character wrote, in the room's list (ChatMessageAdapter): its text or
 * stamp at the end side, the reactions under it. A long press opens its menu
 * (ChatItemLongClickListener): reactions, copy, delete.
 */
class ChatRoomMessageRow(
    val context: Context,
    val listener: ChatMessageAdapter.ChatMessageListener,
    val linkListener: LinkTouchHandler.LinkClickListener,
    val holder: ComposerViewHolder,
    val message: Message,
    val key: String,
    val chatRoom: FirestoreChatRoomDto?,
    val sender: AddressBookCharacterDto?,
    val isHeader: Boolean,
    val isPadding: Boolean,
    val isHighlight: Boolean,
) {
    val host: ChatMessageRow.Host
        get() = listener as ChatMessageRow.Host

    val characterDto: AddressBookCharacterDto?
        get() = sender

    val composer: ComposerViewHolder
        get() = holder

    val presenter: ChatRoomMessageRow
        get() = this

    // A type this app does not know.
    val isUnknown: Boolean
        get() = message.type == ChatGroupType.INVALID.value

    // Whether the message is already deleted (the menu's isDelete), which leaves nothing to delete.
    fun canDelete(): Boolean = ChatGroupType.fromType(message.type).let {
        it == ChatGroupType.DELETED_OWNER || it == ChatGroupType.DELETED_ADMIN
    }

    fun bind() {
        holder.indicator.visibility = if (isHighlight) View.VISIBLE else View.GONE
        val stamp = ChatGroupType.fromType(message.type) == ChatGroupType.STAMP
        holder.inputText.text = ChatMessageRow.shownText(message, sender)
        holder.inputText.visibility = if (stamp) View.GONE else View.VISIBLE
        if (stamp) ChatMessageRow.bindStamp(context, holder.stampImage, message) else holder.stampImage.visibility = View.GONE
        ChatMessageRow.bindReactions(holder.reactionsText, message, host)
    }

    fun showMessageMenu(anchor: View, status: MessageMenu.MessageMenuStatus) = listener.onViewAction(anchor, status)

    fun onCharacterTouched(character: AddressBookCharacterDto?) {
        character?.let { listener.onUserClick(it) }
    }
}

/** The menu's "more": the reaction form for the row's message. */
class ShowReactionFormAction(private val screen: ChatScreen) : () -> Unit {
    override fun invoke() = screen.host.onShowReactionForm(screen.message)
}

/** The menu's "Delete": the room asks to confirm, then deletes the row's message. */
class DeleteMessageAction(private val screen: ChatScreen) : () -> Unit {
    override fun invoke() = screen.listener.onMessageDelete(screen.message)
}
