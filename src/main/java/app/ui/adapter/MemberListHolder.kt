package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.chat.ui.AddressBookRowBinder
import app.dto.AddressBookCharacterDto
import app.menu.CharacterPopupMenu
import app.ui.holder.AddressBookViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The characters taking part in a schedule, grouped by their answer (role): a header per group,
 * a character row per member.
 */
class MemberListHolder(
    val context: Context,
    val callback: MemberClickListener
) : BaseExpandableListAdapter() {

    /**
     * A member of the schedule; role is the answer (1 present, 2 and 4 absent, 0 and 3 no answer),
     * comment what the member wrote with it.
     */
    class Member(val cid: String, val role: Int, val comment: String?)

    class MemberListItem(val character: AddressBookCharacterDto, val member: Member) {
        /** A member as the schedule holds it; an unanswered one counts as role 0. */
        constructor(character: AddressBookCharacterDto, member: app.dto2.ScheduleModel.Member) :
            this(character, Member(member.cid, member.answer ?: 0, member.comment))
    }

    class MemberListGroup(val role: Int) {
        val items = ArrayList<MemberListItem>()
    }

    interface MemberClickListener {
        fun onCharacterSettings(character: AddressBookCharacterDto)
        fun onCharacterMenu(menu: CharacterPopupMenu, character: AddressBookCharacterDto)
    }

    /** The answer groups that hold members: an empty one (as answer 4's mostly is) draws no head over nothing. */
    var groups: List<MemberListGroup> = ArrayList()
        set(value) { field = value.filter { it.items.isNotEmpty() } }

    /** The schedule whose members are listed, and its loaded characters, as the screen hands them over. */
    var schedule: app.dto2.ScheduleModel.Schedule? = null
    var characters: List<AddressBookCharacterDto>? = null

    fun setCids(characters: List<AddressBookCharacterDto>?) {
        this.characters = characters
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
        val label = roleLabel(groups[groupPosition].role)
        if (label == null) header.text = "" else header.setText(label)
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
        val holder = view.tag as? AddressBookViewHolder ?: AddressBookViewHolder(view).also { view.tag = it }
        val item = groups[groupPosition].items[childPosition]
        AddressBookRowBinder(context, item.character, holder, childPosition, getChildrenCount(groupPosition)).bind(false)
        view.setOnClickListener { callback.onCharacterSettings(item.character) }
        view.setOnLongClickListener {
            val menu = CharacterPopupMenu(context, view)
            menu.updateItemVisibility(item.character)
            callback.onCharacterMenu(menu, item.character)
            true
        }
        return view
    }

    companion object {
        /** Header text of a group of members by their answer; none for other roles. */
        fun roleLabel(role: Int): Int? = when (role) {
            1 -> R.string.schedule_entry_present
            2, 4 -> R.string.schedule_entry_absent
            0, 3 -> R.string.schedule_entry_no_answer
            else -> null
        }
    }
}
