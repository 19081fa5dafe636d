/*
 * Shows chat rooms in a ListAdapter, which diffs each submitted list against the last one using
 * DIFF. Rows match by room id, and a matched row is redrawn when its data is not equal. Names for
 * talk rooms and message senders come from the listener's findCharacter, so without a listener
 * they fall back to empty text. Taps go through ClickDispatcher with kind 18. Long presses go
 * through LongClickHandler with kind 1 and a new ChatRoomMenu anchored on the row.
 */
package app.ui.adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import animation.getChatInfoText
import app.data.FirestoreChatRoomData
import app.dto.AddressBookCharacterDto
import app.menu.ChatRoomMenu
import app.menu.ClickDispatcher
import app.model.ChatDisplayStatus
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The chat rooms of the list screen: room name (the partner's name for a talk room), last
 * message (ChatInfoText), its time and the unread count. A tap opens the room, a long press its menu.
 */
class ChatRoomAdapter(
    val context: Context,
    val listener: ChatRoomAdapterListener?
) : ListAdapter<FirestoreChatRoomData, ChatRoomAdapter.ChatRoomViewHolder>(DIFF) {

    interface ChatRoomAdapterListener {
        fun onChatRoomClicked(item: FirestoreChatRoomData)
        fun onMenuItemSelected(item: FirestoreChatRoomData, status: ChatDisplayStatus, menu: ChatRoomMenu, itemId: Int)
        fun findCharacter(cid: String): AddressBookCharacterDto?
    }

    class ChatRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.txt_chat_room_name)
        val lastChatText: TextView = itemView.findViewById(R.id.txt_last_chat)
        val lastChatTimeText: TextView = itemView.findViewById(R.id.txt_last_chat_time)
        val unreadCountText: TextView = itemView.findViewById(R.id.txt_unread_messages_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatRoomViewHolder =
        ChatRoomViewHolder(LayoutInflater.from(context).inflate(R.layout.row_chat_room_list_fc, parent, false))

    override fun onBindViewHolder(holder: ChatRoomViewHolder, position: Int) {
        val item = getItem(position)
        val room = item.room
        // A non-empty groupName is used as it is. Otherwise the name is the character found by
        // talkMemberCID, or empty if none is found.
        holder.nameText.text = if (room.groupName.isNotEmpty()) room.groupName
            else listener?.findCharacter(room.talkMemberCID)?.characterName ?: ""
        // The last message as the room list words it (a stamp by its sender, a deleted one as such).
        holder.lastChatText.text = item.currentMessage?.message?.let { getChatInfoText(it, listener?.findCharacter(it.cid)) } ?: ""
        // Times are kept in nanoseconds.
        holder.lastChatTimeText.text = if (room.lastMessageAtNS > 0)
            // Dividing by 1,000,000 gives milliseconds: 5_000_000_000 ns becomes 5_000 ms. A zero
            // or negative time shows no text.
            DateUtils.getRelativeTimeSpanString(room.lastMessageAtNS / 1_000_000L) else ""
        val unread = item.localValue?.unreadCount ?: 0
        holder.unreadCountText.text = unread.toString()
        // The count text is set even when it is zero, but it is hidden then. A missing localValue
        // counts as zero.
        holder.unreadCountText.visibility = if (unread > 0) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(ClickDispatcher(18, this, item))
        holder.itemView.setOnLongClickListener(LongClickHandler(1, ChatRoomMenu(context, holder.itemView), this, item))
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<FirestoreChatRoomData>() {
            override fun areItemsTheSame(oldItem: FirestoreChatRoomData, newItem: FirestoreChatRoomData) =
                oldItem.room.rid == newItem.room.rid

            override fun areContentsTheSame(oldItem: FirestoreChatRoomData, newItem: FirestoreChatRoomData) =
                oldItem == newItem
        }
    }
}
