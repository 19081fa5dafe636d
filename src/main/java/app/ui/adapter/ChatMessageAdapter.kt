/*
 * Feeds a RecyclerView with a chat log whose items are expected to be MessageLog.LogItem entries,
 * drawing each as a system notice, a date line, an own message or another member's message.
 * setMessages stores the list, works out for each message whether a sender header is shown and
 * which message gets the read-position highlight, then redraws everything. onBindViewHolder reads
 * those results from headerStates, highlightIndex and expandedKeys. getItemViewType and
 * onCreateViewHolder pick the layout, and onBindViewHolder wraps the row view in a holder class
 * chosen by message type. Header and highlight data are rebuilt only in setMessages, so call it
 * (or refresh) after changing the list or chatRoom.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.holder.ChatMessageHolder
import app.chat.holder.ComposerViewHolder
import app.chat.holder.SystemMessageHolder
import app.chat.model.ChatGroupType
import app.chat.ui.ChatItemLongClickListener
import app.chat.ui.ChatMessageRow
import app.chat.ui.ChatRoomMessageRow
import app.chat.ui.MessageLongPressListener
import app.common.data.SightRepository
import app.util.BaseListAdapter
import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatRoomDto
import app.menu.LinkTouchHandler
import app.menu.MessageMenu
import app.message.Message
import com.quanefen.sight.SightApplication
import app.chatlog.MessageLog.LogItem as ChatMessageData
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The base list starts empty and is typed Any, so every read casts to ChatMessageData; an item of
 * another type would throw in getItemViewType or onBindViewHolder.
 */
class ChatMessageAdapter(
    private val context: Context,
    private val listRowListener: ChatMessageListener,
    private val linkMovementListener: LinkTouchHandler.LinkClickListener,
    private val chatRoomType: String,
) : BaseListAdapter<Any>(ArrayList<Any>()) {
    private val maxMessageCount = SightRepository.instance.getConfig("CHAT_LOG_LOCAL_SAVE_MAX")
    private val myCharacterId: String = SightApplication.instance.getMyCharacterId()

    // ヘッダー情報保持マップ
    private val headerStates = mutableMapOf<String, HeaderState>()

    /**
     * Header decision for one message, keyed by its uuid in headerStates. The sender is resolved
     * through findUser when setMessages runs, so address book changes appear only after
     * setMessages or refresh.
     */
    data class HeaderState(
        val sender: AddressBookCharacterDto?,
        val showHeader: Boolean
    )

    var chatRoom: FirestoreChatRoomDto? = null
    /** Last-read timestamp used to find the message to highlight */
    private var lastTimestamp: Long = 0
    /** Index of the message to highlight; 0 means none */
    private var highlightIndex = 0
    /**
     * Keys from messageKey for rows the user has expanded; setMessages does not clear them, so a
     * row stays expanded across reloads while its ids are unchanged.
     */
    private val expandedKeys = ArrayList<String>()
    interface ChatMessageListener {
        fun onUserSelect(item: AddressBookCharacterDto)

        fun onProfileOpen(item: AddressBookCharacterDto)
        fun onViewAction(view: View, type: MessageMenu.MessageMenuStatus)
        fun onMessageCopy(item: Message, user: AddressBookCharacterDto)
        fun onMessageReply(item: Message, user: AddressBookCharacterDto)
        fun onMessageEdit(item: Message, user: AddressBookCharacterDto)
        fun onMessageDelete(message: Message)
        fun onMessageReport(message: Message)
        fun onUserClick(sender: AddressBookCharacterDto)
        // Called once per chat message in updateHeader with its conversationId. A null result
        // leaves the row without a sender, and for own messages also without a long-press menu.
        fun findUser(uuid: String,): AddressBookCharacterDto?
        fun onLinkOpen(link: String)
    }

    /**
     * Joins room, both conversation ids and uuid with underscores, so a message matches the same
     * expanded entry after the list is reloaded.
     */
    private fun messageKey(message: Message): String {
        return "${message.roomId}_${message.conversationId}_${message.myConversationId}_${message.uuid}"
    }

    /**
     * One holder class serves every layout, so each inflated layout must contain a view with id
     * layout_row, which bind wraps in the type-specific holder.
     */
    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowView: View = itemView.findViewById(R.id.layout_row)
    }

    /**
     * Every type other than system and date line, NPC and bot included, is split into ME or OTHER
     * only by whether conversationId equals myConversationId.
     */
    override fun getItemViewType(position: Int): Int {
        val lg = items[position] as ChatMessageData
        val message = lg.message
        return when (ChatGroupType.fromType(message.type)) {
            ChatGroupType.SYSTEM -> VIEW_TYPE_SYSTEM
            ChatGroupType.DATELINE -> VIEW_TYPE_DATE
            else -> {
                if (message.conversationId == message.myConversationId) VIEW_TYPE_ME
                else VIEW_TYPE_MESSAGE_OTHER
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MessageViewHolder
        val lg = items[position] as ChatMessageData
        val message = lg.message
        val rowView = holder.rowView
        // The highlight applies only while a chat room is set and the index is inside the list;
        // highlightIndex 3 in a ten-item list marks position 3 alone.
        val isHighlight = highlightIndex > 0 && chatRoom != null && highlightIndex < items.size && highlightIndex == position
        when(ChatGroupType.fromType(message.type)) {
            ChatGroupType.SYSTEM -> {
                val viewHolder = SystemMessageHolder(rowView)
                viewHolder.messageText.text = message.text
                viewHolder.indicator.visibility = if (isHighlight) View.VISIBLE else View.GONE
                return
            }
            ChatGroupType.DATELINE -> {
                val txtHeader = rowView.findViewById<TextView>(R.id.txt_header)
                // For a date line, the log item's key is the text shown.
                txtHeader.text = lg.key
                return
            }
            else -> {}
        }
        // Messages with no header entry, such as types updateHeader skips or a chat message after
        // a predecessor of an unlisted type, bind with no sender and no header.
        val state = headerStates[message.uuid]
        val sender = state?.sender
        if (message.conversationId != message.myConversationId) {
            val row = ChatMessageRow(context,
                listRowListener,
                linkMovementListener,
                ChatMessageHolder(rowView),
                chatRoomType,
                item = message,
                creator = sender,
                isHeader = state?.showHeader ?: false,
                isPadding = expandedKeys.contains(messageKey(message)),
                isHighlight
            )
            row.bind()
            row.holder.bubble.setOnLongClickListener(MessageLongPressListener(row, 0))
        } else {
            val row = ChatRoomMessageRow(context,
                listRowListener,
                linkMovementListener,
                ComposerViewHolder(rowView),
                message,
                lg.key,
                chatRoom,
                sender,
                state?.showHeader ?: false,
                expandedKeys.contains(messageKey(message)),
                isHighlight
            )
            row.bind()
            // Long press is only available when the sender is known
            if (row.sender != null) {
                row.holder.bubble.setOnLongClickListener(ChatItemLongClickListener(row))
            } else {
                // Clearing matters because holders are recycled: otherwise a row with an unknown
                // sender would keep the menu of the message bound there before.
                row.holder.bubble.setOnLongClickListener(null)
            }
        }
    }

    /**
     * Unknown view types fall back to the system layout.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val resId = if (viewType == VIEW_TYPE_DATE) {
            R.layout.row_message_list_date
        } else if (viewType == VIEW_TYPE_ME) {
            R.layout.row_chat_message_list_self
        } else if (viewType == VIEW_TYPE_MESSAGE_OTHER) {
            R.layout.row_chat_message_list_other
        } else if (viewType == VIEW_TYPE_SYSTEM) {
            R.layout.row_chat_message_list_system
        } else {
            R.layout.row_chat_message_list_system
        }
        return MessageViewHolder(LayoutInflater.from(context).inflate(resId, parent, false))
    }

    /**
     * Runs setMessages on the current list with isNew true, so headers are recomputed and
     * highlightIndex ends at 0. If any item is not a log entry, the list is cleared instead.
     */
    fun normalizeMessages() {
        if (items.isEmpty()) return
        if (items.any { it !is ChatMessageData }) {
            setMessages(arrayListOf(), true)
            return
        }
        val log = items as MutableList<ChatMessageData>
        // Passing items itself relies on the identity check in setMessages; without it, clear()
        // would empty the list before addAll copied it.
        setMessages(log, true)
    }

    fun setMessages(messageList: MutableList<ChatMessageData>, isNew: Boolean) {
        if (items !== messageList) {
            items.clear()
            items.addAll(messageList)
        }
        // Header states and highlight are rebuilt from scratch on every call.
        headerStates.clear()
        this@ChatMessageAdapter.highlightIndex = 0
        var previousMessage: ChatMessageData? = null
        for ((index, current) in messageList.withIndex()) {
            updateHeader(current, previousMessage)
            // The highlight search runs only when chatRoom is set and isNew is false. It looks for
            // the remembered lastTimestamp, or for the room's lastReadAtNS while none is
            // remembered.
            if (this@ChatMessageAdapter.chatRoom != null && !isNew) {
                val last = if (this@ChatMessageAdapter.lastTimestamp == 0L) {
                    this@ChatMessageAdapter.chatRoom!!.lastReadAtNS
                } else {
                    this@ChatMessageAdapter.lastTimestamp
                }
                if (last == current.message.createdAtNs) {
                    this@ChatMessageAdapter.highlightIndex = index
                    // A match at the last index gives no highlight, and a match at index 0 looks
                    // the same as none, since 0 means none. With five messages, a match at index 2
                    // highlights position 2, and a match at index 4 highlights nothing.
                    if (index == messageList.lastIndex) {
                        this@ChatMessageAdapter.highlightIndex = 0
                    }
                    // The first match stores lastReadAtNS, so later reloads keep pointing at the
                    // same message even if the room's read time moves on.
                    if (lastTimestamp == 0L) {
                        lastTimestamp = chatRoom!!.lastReadAtNS
                    }
                }
            }
            previousMessage = current
        }
        notifyDataSetChanged()
    }
    /**
     * Senders A, A, B after a date line give showHeader true, false, true.
     */
    private fun updateHeader(currentMessage: ChatMessageData, previous: ChatMessageData?) {
        val currentType = ChatGroupType.fromType(currentMessage.message.type)
        when (currentType) {
            ChatGroupType.ME, ChatGroupType.OTHER,
            ChatGroupType.ROOM, ChatGroupType.NPCTalk, ChatGroupType.Bot -> {
                val sender = listRowListener.findUser(currentMessage.message.conversationId,)
                val uuid = currentMessage.message.uuid

                // With no previous message, or after a date line or system message, the header is
                // shown. After another chat message, it is shown only when conversationId changes.
                previous?.let { prev ->
                    if(ChatGroupType.fromType(prev.message.type) == ChatGroupType.DATELINE) {
                        headerStates[uuid] = HeaderState(sender, true)
                    } else {
                        val nextSenderId = currentMessage.message.conversationId
                        val prevType = ChatGroupType.fromType(prev.message.type)

                        when(prevType) {
                            ChatGroupType.SYSTEM -> {
                                headerStates[uuid] = HeaderState(sender, true)
                            }
                            ChatGroupType.ME, ChatGroupType.OTHER,
                            ChatGroupType.ROOM, ChatGroupType.NPCTalk, ChatGroupType.Bot -> {
                                val typeChanged = nextSenderId != prev.message.conversationId
                                headerStates[uuid] = HeaderState(
                                    sender,
                                    typeChanged
                                )
                            }
                            else -> {}
                        }
                    }
                } ?: run {
                    headerStates[uuid] = HeaderState(sender, true)
                }
            }
            else -> {}
        }
    }

    /** Draws the rows again: their headers anew (senders may have been blocked or unblocked). */
    fun refresh() = normalizeMessages()

    /** A row folded or unfolded by a tap on its text. */
    fun toggleExpanded(message: Message) {
        val key = messageKey(message)
        // remove returns false when the key is absent, so each call flips the row between expanded
        // and folded.
        if (!expandedKeys.remove(key)) expandedKeys.add(key)
        notifyDataSetChanged()
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_SYSTEM = 0
        const val VIEW_TYPE_ME = 1
        const val VIEW_TYPE_MESSAGE_OTHER = 2
        const val VIEW_TYPE_DATE = 4
    }
}
