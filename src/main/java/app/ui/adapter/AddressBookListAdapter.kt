/*
 * Feeds an expandable list of address book sections, one group per AddressBookSectionData, whose
 * children are the section's characters or, when it has none, a single blank-filter banner. For
 * each child the list calls getChildType and then getChildView, which uses getChild to fetch the
 * object and fills a new or recycled row layout matching its type. Group headers get a title from
 * a string resource chosen by the section's ListType, plus an expand/collapse icon. The two public
 * lists hold all shown state.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ui.AddressBookRowBinder
import app.common.data.SightRepository
import app.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ResourceIds
import viewholder.AddressBookViewHolder
import app.model.Banner
import app.model.ListType

/**
 * App address book list adapter
 */
class AddressBookListAdapter(private val context: Context) : BaseExpandableListAdapter()
{
	/**
	 * Every method indexes this by group position, and assigning it does not notify the list by
	 * itself.
	 */
	var sections: List<AddressBookSectionData> = emptyList()
	/**
	 * Ids compared with each bound character's cid to decide whether its row is drawn as selected.
	 */
	var selectedIds: List<String> = emptyList()

	override fun getChild(groupPosition: Int, childPosition: Int): Any
	{
		val data: AddressBookSectionData = sections[groupPosition]

		// An empty section still has one child (see getChildrenCount), and that child is this
		// banner; the !! throws if no banner exists under the key.
		if (data.characters.isEmpty()) {
			return SightRepository.findBanner("Address_Filter_Blank")!!
		}

		// A position equal to the character count yields the unused-section label, and later
		// positions skip that slot: with 3 characters, position 5 gives characters[1].
		return if (childPosition < data.characters.size) {
			data.characters[childPosition]
		}
		else if (childPosition == data.characters.size) {
			ResourceHelper.ResourceLookup.resolveString(context, "address_list_section_app_unused", null)!!
		}
		else {
			data.characters[childPosition - data.characters.size - 1]
		}
	}

	override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

	override fun getChildType(groupPosition: Int, childPosition: Int): Int
	{
		val data: AddressBookSectionData = sections[groupPosition]

		// Values must stay within 0..2 to match getChildTypeCount, because the list keeps a
		// recycle pool per type: 2 is the banner, 0 the label slot and 1 any other position.
		return when {
			data.characters.isEmpty() -> {
				2
			}
			childPosition != data.characters.size -> {
				1
			}
			else -> {
				0
			}
		}
	}

	override fun getChildTypeCount() = 3

	override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View?
	{
		return when (getChildType(groupPosition, childPosition)) {
			0 -> {
				val label = getChild(groupPosition, childPosition) as String
				val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.header_group_subsection, parent, false) ?: return null

				val txtTitle = view.findViewById<TextView>(ResourceIds.txt_subheader)
				txtTitle.text = label

				view
			}
			1 -> {
				// Safe cast, because we know the type already
				val holder: AddressBookViewHolder
				var view = convertView

				// A new row keeps its holder in the tag, so that recycled type-1 views can get it
				// back.
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)

					holder = AddressBookViewHolder(view)
					view.tag = holder
				}
				else {
					holder = view.tag as AddressBookViewHolder
				}

				// Safe cast, since we know the view already
				val data = getChild(groupPosition, childPosition) as? AddressBookCharacterDto ?: return null
				val binder = AddressBookRowBinder(
					context,
					data,
					holder,
					childPosition,
					getChildrenCount(groupPosition),
					selectedIds.contains(data.cid)
				)

				binder.bind(true)
				view
			}
			2 -> {
				val banner = getChild(groupPosition, childPosition) as? Banner
				val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.warning_cell, parent, false) ?: return null

				// Only a Warning view receives the banner, and the safe cast passes null if
				// getChild returned something else.
				if (view is Warning) {
					view.setWarning(banner)
				}

				view
			}
			else -> {
				convertView
			}
		}
	}

	override fun getChildrenCount(groupPosition: Int): Int
	{
		val data: AddressBookSectionData = sections[groupPosition]
		// An empty section reports one child so the banner has a slot.
		return if (data.characters.isEmpty()) 1 else data.characters.size
	}

	override fun getGroup(groupPosition: Int) = sections[groupPosition]

	override fun getGroupCount() = sections.size

	override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

	override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View?
	{
		val view: View = convertView
			?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
			?: return null

		val data: AddressBookSectionData = getGroup(groupPosition) as AddressBookSectionData

		// Header views
		val headerLayout: RelativeLayout? = view.findViewById(ResourceIds.view_header)
		val txtTitle: TextView? = view.findViewById(ResourceIds.txt_header)

		// Section data
		val section = data.section
		val type = ListType.fromType(section.sectionType)

		// Provide some default section names for the specific types
		val sectionName = when (type) {
			ListType.CROSS_WORLD_LINKSHELL -> {
				if (section.dcName.isNotEmpty()) {
					ResourceHelper.ResourceLookup.resolveString(context, "address_list_section_cwls_dc_head", listOf(section.sectionName, section.dcName))
				}
				else {
					ResourceHelper.ResourceLookup.resolveString(context, "address_list_section_cwls_head", listOf(section.sectionName))
				}
			}
			ListType.FREE_COMPANY -> ResourceHelper.ResourceLookup.resolveString(context, "address_list_section_fc_head", listOf(section.sectionName))
			ListType.LINKSHELL -> ResourceHelper.ResourceLookup.resolveString(context, "address_list_section_ls_head", listOf(section.sectionName))
			else -> ResourceHelper.ResourceLookup.resolveString(context, section.sectionName, null)
		}

		// See if the group indicator needs to be displayed
		val indicator: QUANEFENAppIcon = view.findViewById(ResourceIds.group_indicator)
		val grpCount: Int = groupCount
		// With two or more groups the icon always shows, with exactly one group only linkshell
		// types show it, and with none it is hidden.
		val showIndicator = when {
			grpCount > 1 -> {
				true
			}
			grpCount < 1 -> {
				false
			}
			type == ListType.LINKSHELL -> {
				true
			}
			type == ListType.CROSS_WORLD_LINKSHELL -> {
				true
			}
			else -> {
				false
			}
		}

		if (showIndicator) {
			indicator.visibility = View.VISIBLE
			// The icon points down while the group is collapsed and up while it is expanded.
			indicator.setText(if (!isExpanded) R.string.ICON_app_action_slidedown else R.string.ICON_app_action_slideup)
		}
		else {
			indicator.visibility = View.GONE
		}

		txtTitle?.text = sectionName
		headerLayout?.visibility = View.VISIBLE
		return view
	}

	override fun hasStableIds() = false

	/**
	 * Only character rows are selectable, so the banner and label rows are not.
	 */
	override fun isChildSelectable(groupPosition: Int, childPosition: Int) = getChild(groupPosition, childPosition) is AddressBookCharacterDto
}
