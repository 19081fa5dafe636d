package app.chat.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.holder.ChatMessageHolder
import app.chat.model.ChatGroupType
import app.common.data.SightRepository
import animation.getChatInfoText
import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatMessageDto
import app.menu.LinkTouchHandler
import app.message.Message
import app.ui.adapter.ChatMessageAdapter
import app.ui.handlers.ClickHandler
import app.util.CollectionUtil
import com.quanefen.sight.common.util.ResourceHelper

/**
 * Another character's message in the room's list (ChatMessageAdapter): the sender's name over the
 * first of their run of messages, the text or a stamp's image, "Muted" in their place when the
 * sender is blocked or blacklisted (ChatMuteStatusUpdater), the reactions under it. A long press
 * opens the message's menu (MessageLongPressListener). A tap on the text folds or unfolds it:
 * [expanded] flips and [host] keeps the unfolded rows, so they stay open across reloads.
 */
class ChatMessageRow(
    val context: Context,
    val listener: ChatMessageAdapter.ChatMessageListener,
    val linkListener: LinkTouchHandler.LinkClickListener,
    val holder: ChatMessageHolder,
    val chatRoomType: String,
    val item: Message,
    val creator: AddressBookCharacterDto?,
    val isHeader: Boolean,
    val isPadding: Boolean,
    val isHighlight: Boolean,
) {
    /** The room that lists the rows (their ChatMessageListener) does for them what it alone can. */
    interface Host {
        fun onExpandToggled(key: String, entry: Message)

        // Who reacted to the message.
        fun onReactionsClick(entry: Message)

        // The reaction form for the message.
        fun onShowReactionForm(entry: Message)

        // The sender to or from the favourites, the block list.
        fun onToggleFavorite(character: AddressBookCharacterDto)

        fun onToggleBlock(character: AddressBookCharacterDto)
    }

    val host: Host
        get() = listener as Host

    val entryKey: String
        get() = item.uuid

    val entry: Message
        get() = item

    val message: Message
        get() = item

    var expanded = isPadding

    // True until the row is bound.
    var isLoading = true

    // The row's actions reach the room through the row.
    val presenter: ChatMessageRow
        get() = this

    val refreshTarget: Message
        get() = item

    fun bind() {
        holder.indicator.visibility = if (isHighlight) View.VISIBLE else View.GONE
        holder.nameText.visibility = if (isHeader) View.VISIBLE else View.GONE
        holder.nameText.text = creator?.characterName ?: ResourceHelper.resolveText(context, "format_name_unknown", null)
        holder.messageText.text = shownText(item, creator)
        holder.messageText.visibility = View.VISIBLE
        holder.messageText.maxLines = if (expanded) Int.MAX_VALUE else FOLDED_LINES
        holder.bubble.setOnClickListener(ClickHandler(this, 14))
        holder.muteLabel.visibility = View.GONE
        holder.muteIcon.visibility = View.GONE
        ChatMuteStatusUpdater(this).invoke()
        bindReactions(holder.reactionsText, item, host)
        isLoading = false
    }

    /** A muted sender's message hides its text; a stamp's image goes where ChatMuteStatusUpdater shows it. */
    fun bindMuteInfo() {
        if (ChatGroupType.fromType(item.type) == ChatGroupType.STAMP) bindStamp(context, holder.muteIcon, item)
        holder.messageText.visibility = if (isDispatchBlocked()) View.GONE else View.VISIBLE
    }

    // The sender is blocked or blacklisted.
    fun isDispatchBlocked(): Boolean = creator?.isBlockedOrBlackList() == true

    fun dispatchMessage(message: Message) {
        creator?.let { listener.onMessageReply(message, it) }
    }

    // The row is drawn again for its own message.
    fun requestRefresh(target: Message) {
        if (target === item) bind()
    }

    companion object {
        // Lines of a folded message.
        const val FOLDED_LINES = 10

        /** A deleted or unreadable message shows its info text (ChatInfoText); the others their own text. */
        fun shownText(message: Message, sender: AddressBookCharacterDto?): String =
            when (ChatGroupType.fromType(message.type)) {
                ChatGroupType.DELETED_OWNER, ChatGroupType.DELETED_ADMIN, ChatGroupType.INVALID ->
                    getChatInfoText(FirestoreChatMessageDto(type = message.type, subType = message.subType, text = message.text), sender)
                else -> message.text
            }

        /** Each reaction once, with how many chose it, in the order first chosen; a tap shows who reacted. */
        fun bindReactions(view: TextView, message: Message, host: Host) {
            view.text = message.reactions.groupBy { it.emojiTag }.entries
                .joinToString("  ") { CollectionUtil.formatEmoji(it.key) + " " + it.value.size }
            view.visibility = if (message.reactions.isEmpty()) View.GONE else View.VISIBLE
            view.setOnClickListener { host.onReactionsClick(message) }
        }

        /** The stamp (sight.sqlite SightStamp, by the message's subType) that a stamp message shows. */
        fun bindStamp(context: Context, image: ImageView, message: Message) {
            val stamp = SightRepository.getQuests()?.firstOrNull { it.key.toString() == message.subType }
            image.setImageResource(if (stamp == null) 0 else ResourceHelper.getAttrId(context, stamp.image))
            image.visibility = View.VISIBLE
        }
    }
}
