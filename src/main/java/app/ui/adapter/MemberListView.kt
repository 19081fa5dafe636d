package app.ui.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.chat.ui.ScheduleItemHolder
import app.dto.AddressBookCharacterDto
import app.dto2.ScheduleModel
import app.market.category.ScheduleDetailCallback
import app.menu.LinkTouchHandler
import app.menu.ScheduleMessageMenu
import app.ui.adapter.MemberListHolder.MemberListGroup
import app.ui.adapter.MemberListHolder.MemberListItem
import app.ui.handlers.DialogConfirmListener
import app.ui.holder.MemberViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The members of a schedule on its detail screen, grouped by answer, each with the comment they
 * left. Links in comments go to [linkListener]; a long press on a comment opens its menu (copy,
 * mute, others); on the detail screen a tap on a row opens the member's dialog (character,
 * report). Muted members' cids are kept in [mutedCids].
 */
class MemberListView(
    val context: Context,
    val listener: Listener?,
    val linkListener: LinkTouchHandler.LinkClickListener
) : BaseExpandableListAdapter() {

    interface Listener {
        fun findCharacter(cid: String): AddressBookCharacterDto?
    }

    /** The schedule shown; its owner's row is marked. */
    var schedule: ScheduleModel.Schedule? = null

    val mutedCids = ArrayList<String>()

    private var groups: List<MemberListGroup> = ArrayList()

    /** Members with no known character are left out, and answer groups with no one draw no head. */
    var members: List<MemberListHolder.Member> = ArrayList()
        set(value) {
            field = value
            val items = value.mapNotNull { member ->
                listener?.findCharacter(member.cid)?.let { MemberListItem(it, member) }
            }
            groups = listOf(1, 2, 0, 4).map { role ->
                val roles = if (role == 0) listOf(0, 3) else listOf(role)
                MemberListGroup(role).also { group -> group.items.addAll(items.filter { it.member.role in roles }) }
            }.filter { it.items.isNotEmpty() }
        }

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].items.size

    override fun getGroup(groupPosition: Int): Any = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = groups[groupPosition].items[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
        val header = view.findViewById<TextView>(R.id.txt_header)
        val label = MemberListHolder.roleLabel(groups[groupPosition].role)
        if (label == null) header.text = "" else header.setText(label)
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_schedule_member, parent, false)
        val holder = view.tag as? MemberViewHolder ?: MemberViewHolder(view).also { view.tag = it }
        val item = groups[groupPosition].items[childPosition]
        val cid = item.character.cid
        holder.nameText.text = item.character.characterName
        holder.ownerLabel.visibility = if (cid == schedule?.cid) View.VISIBLE else View.GONE
        val comment = item.member.comment
        holder.commentView.visibility = if (comment.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.commentText.text = comment ?: ""
        holder.commentText.movementMethod = LinkTouchHandler(context, holder.commentView, linkListener)
        val muted = mutedCids.contains(cid)
        holder.muteBadge.visibility = if (muted) View.GONE else View.VISIBLE
        holder.blockBadge.visibility = if (muted) View.VISIBLE else View.GONE
        val menu = ScheduleMessageMenu(context, holder.commentView)
        menu.muteItem.isVisible = !muted
        menu.unmuteItem.isVisible = muted
        holder.commentView.setOnLongClickListener(ScheduleMessageLongClickListener(menu, this, holder, item))
        // A tap on the row offers the member's character and a report of their comment.
        val detail = context as? ScheduleDetailCallback
        if (detail != null) view.setOnClickListener {
            val commands = arrayOf<CharSequence>(item.character.characterName, context.getString(R.string.command_report_message))
            val report = ScheduleModel.Member(cid, comment, item.member.role)
            AlertDialog.Builder(context).setItems(commands, DialogConfirmListener(ScheduleItemHolder(detail, item.character, report), 1)).show()
        }
        return view
    }
}
