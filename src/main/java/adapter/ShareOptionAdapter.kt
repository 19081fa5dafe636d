package adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.chatroom.ChatMembersModel
import app.dto.AddressBookCharacterDto
import chatlog.ShareOptionEntry
import chatlog.ShareOptionGroup
import chatlog.ShareOptionParams
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The share options of a schedule in sections: a header (none for the first) and its choices. The
 * choice matching the current params is shown in bold. A tap on "new group" asks for a new group
 * room; any other choice becomes the new params.
 */
class ShareOptionAdapter(
    private val context: Context,
    val listener: ShareOptionListener,
    private val invitedCount: Int,
    private val params: ShareOptionParams
) : BaseExpandableListAdapter() {

    interface ShareOptionListener {
        fun openChatGroupSettings()
        fun onParamsSelected(params: ShareOptionParams)
        fun getHashTag(cid: String): AddressBookCharacterDto

        /** A talk partner picked in place (ClickDispatcher kind 2). */
        fun onSelectionChanged(params: ShareOptionParams) = onParamsSelected(params)

        /** A chat room picked in place (ClickDispatcher2 kind 4). */
        fun onGroupSelected(params: ShareOptionParams) = onParamsSelected(params)
    }

    /** The params shown as selected; the row dispatchers change them in place and redraw. */
    val selection: ShareOptionParams get() = params
    val currentGroup: ShareOptionParams get() = params
    val presenter: ShareOptionListener get() = listener

    var groups: List<ShareOptionGroup> = emptyList()

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].entries.size

    override fun getGroup(groupPosition: Int): ShareOptionGroup = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): ShareOptionEntry =
        groups[groupPosition].entries[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? TextView ?: TextView(context)
        val title = getGroup(groupPosition).title
        view.text = title
        view.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?
    ): View {
        val view = convertView as? TextView ?: TextView(context)
        val entry = getChild(groupPosition, childPosition)
        view.text = label(entry)
        view.setTypeface(null, if (isSelected(entry)) Typeface.BOLD else Typeface.NORMAL)
        val room = entry.room
        // A chat room is picked in place (ClickDispatcher2 kind 4 sets type 6, the room's type).
        if (room != null) view.setOnClickListener(app.ui.adapter.ClickDispatcher2(4, this, room))
        else view.setOnClickListener { select(entry) }
        return view
    }

    private fun label(entry: ShareOptionEntry): String {
        entry.cid?.let { return listener.getHashTag(it).characterName }
        entry.room?.let { room ->
            val info = ChatMembersModel().findChatRoom(room.rid)?.info
            return when {
                info == null -> ""
                info.groupName.isNotEmpty() -> info.groupName
                else -> listener.getHashTag(info.talkMemberCID).characterName
            }
        }
        return context.getString(if (entry.type == NEW_GROUP) R.string.s027_item_new_group else R.string.s027_item_unspecified)
    }

    private fun isSelected(entry: ShareOptionEntry): Boolean {
        if (params.type != entry.type) return false
        val room = entry.room ?: return entry.cid == null || entry.cid == params.chatRoom?.member?.cid
        return params.host?.rid == room.rid
    }

    private fun select(entry: ShareOptionEntry) {
        // Several invitees with no common room: a new group room is made for them first.
        if (entry.type == NEW_GROUP && invitedCount > 1) {
            listener.openChatGroupSettings()
            return
        }
        val selected = ShareOptionParams()
        selected.type = entry.type
        selected.host = entry.room
        entry.cid?.let {
            val character = listener.getHashTag(it)
            selected.chatRoom = app.dto2.TalkInfo(character.characterName, app.dto2.TalkPartnerInfo(it, 0), 1)
        }
        listener.onParamsSelected(selected)
    }

    companion object {
        /** The choice that makes a new group room for several invitees. */
        const val NEW_GROUP = 5
    }
}
