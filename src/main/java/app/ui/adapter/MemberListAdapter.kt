/*
 * Backs an ExpandableListView of address book sections with a name filter and selectable rows.
 * sections holds all the data, and setFilter only stores a query; notifyDataSetChanged rebuilds
 * shown, the filtered copy that every position method reads, then re-applies each section's
 * remembered open state. Expand and collapse events from the list are written back through
 * callbacks, keyed by section id. A tap on a pickable row flips its check box, reports the new
 * state and asks for the footer to refresh.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import animation.ChatIconBinder
import app.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The address book by section, for picking members: each character row has a check box. Members
 * already in the room are checked and cannot be changed; while [AddressBookCallbacks.isEditing]
 * only Sight users who are neither blocked nor blacklisted can be picked. A section stays open or
 * closed as the screen remembers it.
 */
class MemberListAdapter(
    private val context: Context?,
    private val listView: ExpandableListView?,
    val callbacks: AddressBookCallbacks?
) : BaseExpandableListAdapter() {

    /**
     * The member selection screens (chat rooms and schedules) answer these under either set of
     * names; each screen implements one set.
     */
    interface AddressBookCallbacks {
        /**
         * Each default calls its partner in the other set, so an implementer must override at
         * least one method of every pair; overriding neither makes the two call each other until
         * the stack overflows.
         */
        fun isEditing(): Boolean = isFilterEnabled()
        fun isSelected(cid: String): Boolean = isMemberSelected(cid)
        fun onSelectChanged(cid: String, isSelected: Boolean): Unit = setMemberSelected(cid, isSelected)
        fun isParticipant(cid: String): Boolean = isMemberInvited(cid)
        fun isSectionSubscribed(sectionID: String): Boolean = isSectionOpen(sectionID)
        fun onSectionSubscribedChanged(senctionID: String, isChecked: Boolean): Unit = setSectionSelected(senctionID, isChecked)
        fun updateFooterState(): Unit = refreshFragments()

        fun isFilterEnabled(): Boolean = isEditing()
        fun isMemberSelected(cid: String): Boolean = isSelected(cid)
        fun setMemberSelected(cid: String, selected: Boolean): Unit = onSelectChanged(cid, selected)
        fun isMemberInvited(cid: String): Boolean = isParticipant(cid)
        fun isSectionOpen(sectionID: String): Boolean = isSectionSubscribed(sectionID)
        fun setSectionSelected(senctionID: String, selected: Boolean): Unit = onSectionSubscribedChanged(senctionID, selected)
        fun refreshFragments(): Unit = updateFooterState()
    }

    /**
     * Assigning this changes nothing on screen until notifyDataSetChanged rebuilds shown.
     */
    var sections: List<AddressBookSectionData> = emptyList()

    // Lower-case part of a name that rows must contain; null shows every character.
    private var filter: String? = null

    /**
     * Group and child positions, including those the expand and collapse listeners get, index this
     * list and not sections.
     */
    private var shown: List<AddressBookSectionData> = emptyList()

    init {
        // The expandGroup and collapseGroup calls in notifyDataSetChanged also fire these
        // listeners, writing back the state that was just read.
        listView?.setOnGroupExpandListener { callbacks?.onSectionSubscribedChanged(shown[it].section.sectionID, true) }
        listView?.setOnGroupCollapseListener { callbacks?.onSectionSubscribedChanged(shown[it].section.sectionID, false) }
    }

    fun setFilter(query: String?) {
        // For example, "  Ab " becomes "ab"; a null or blank query becomes null, which turns
        // filtering off.
        filter = query?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
    }

    override fun notifyDataSetChanged() {
        val query = filter
        // With filter "ab", a section holding "Abby" and "Cid" keeps only "Abby", and a section
        // left with no match is dropped, so shown's positions can differ from sections'.
        shown = if (query == null) sections else sections.map { data ->
            data.copy(characters = data.characters.filter { it.characterName.lowercase().contains(query) })
        }.filter { it.characters.isNotEmpty() }
        // shown is rebuilt before this call so the list reads the new counts, and groups are
        // expanded after it because the indices belong to the new shown.
        super.notifyDataSetChanged()
        val list = listView ?: return
        shown.forEachIndexed { index, data ->
            val open = callbacks?.isSectionSubscribed(data.section.sectionID) ?: true
            if (open && !list.isGroupExpanded(index)) list.expandGroup(index)
            if (!open && list.isGroupExpanded(index)) list.collapseGroup(index)
        }
    }

    override fun getGroupCount(): Int = shown.size

    override fun getChildrenCount(groupPosition: Int): Int = shown[groupPosition].characters.size

    override fun getGroup(groupPosition: Int): AddressBookSectionData = shown[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): AddressBookCharacterDto =
        shown[groupPosition].characters[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.header_group_section, parent, false)
        val data = getGroup(groupPosition)
        // A list the game gives no name of its own (friends) is named by a string, as the address book reads it.
        val name = data.section.sectionName
        // A result of -1 means no string resource has that name, so the header shows the raw
        // section name.
        val named = ResourceHelper.ResourceLookup.getResourceId("string", name)
        view.findViewById<TextView>(R.id.txt_header).text = if (named == -1) name else parent.context.getString(named)
        view.findViewById<TextView>(R.id.group_indicator).setText(
            if (isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown
        )
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.row_address_book, parent, false)
        val character = getChild(groupPosition, childPosition)
        ChatIconBinder.bindCharacterFace(parent.context, view.findViewById<ImageView>(R.id.img_character), character)
        view.findViewById<TextView>(R.id.txt_name).text = character.characterName
        view.findViewById<TextView>(R.id.txt_world_name).text = character.world
        // The divider is hidden under the last row of each section.
        view.findViewById<View>(R.id.divider).visibility = if (isLastChild) View.GONE else View.VISIBLE

        val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
        val participant = callbacks?.isParticipant(character.cid) ?: false
        // A participant is never pickable. When not editing, any other character is pickable; when
        // editing, only a Sight user who is neither blocked nor blacklisted is, so a blocked Sight
        // user stays fixed.
        val selectable = !participant &&
            (callbacks?.isEditing() != true || (character.isSightUser && !character.isBlockedOrBlackList()))
        checkBox.visibility = View.VISIBLE
        // Participants are always shown checked; with no callbacks, other rows show unchecked.
        checkBox.isChecked = participant || callbacks?.isSelected(character.cid) == true
        checkBox.isEnabled = selectable
        // Only rows that are neither pickable nor participants are dimmed to half opacity.
        view.alpha = if (selectable || participant) 1.0f else 0.5f
        // The null listener also clears the one a recycled row carried.
        view.setOnClickListener(if (!selectable) null else View.OnClickListener {
            // The new state is the opposite of the box's current check, which the bind set from
            // callbacks.
            val selected = !checkBox.isChecked
            checkBox.isChecked = selected
            callbacks?.onSelectChanged(character.cid, selected)
            callbacks?.updateFooterState()
        })
        // The box does not take clicks itself, so it changes only through the row's listener
        // above.
        checkBox.isClickable = false
        return view
    }
}
