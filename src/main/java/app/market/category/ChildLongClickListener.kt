/*
 * Handles long presses on an expandable address book list and opens a character popup menu for
 * child rows only. The flat list index becomes a packed position, which gives the group and child
 * indices used to read the row's data from the owner fragment's adapter. Only rows backed by an
 * AddressBookCharacterDto get a menu; its item clicks go to
 * CharacterPopupMenu.MenuActionDispatcher with the hosting activity. Every path returns true, so
 * no long press falls through to default handling.
 */
package app.market.category

import app.dto.AddressBookCharacterDto
import app.menu.CharacterPopupMenu
import app.ui.handlers.AddressBookBaseFragment

class AddressBookFragment2_ChildLongClickListener(private val ownerFragment: AddressBookTabFragment) :
	android.widget.AdapterView.OnItemLongClickListener {
	override fun onItemLongClick(
		adapterView: android.widget.AdapterView<*>?,
		view: android.view.View?,
		index: Int,
		id: Long,
	): Boolean {
		// Without a list view the press is consumed and nothing is shown.
		val expandableListView = ownerFragment.listView ?: return true
		val flatPosition =
			expandableListView.getExpandableListPosition(index)
		val packedType =
			android.widget.ExpandableListView.getPackedPositionType(flatPosition)
		// Type 1 is ExpandableListView.PACKED_POSITION_TYPE_CHILD, so long presses on group
		// headers go to the else branch.
		if (packedType == 1) {
			val groupIndex =
				android.widget.ExpandableListView.getPackedPositionGroup(flatPosition)
			val childIndex =
				android.widget.ExpandableListView.getPackedPositionChild(flatPosition)
			val adapter = ownerFragment.adapter
			val child = adapter?.getChild(groupIndex, childIndex)
			val dto = child as? AddressBookCharacterDto ?: return true
			val fragment = ownerFragment
			val context = fragment.requireContext()
			val popupMenu =
				CharacterPopupMenu(context, view!!)
			// The popup is stored on the fragment before it is bound and shown.
			ownerFragment.dataSource = popupMenu
			popupMenu.bindCharacter(dto)
			// The chosen action runs on the address book screen that hosts the fragment.
			popupMenu.setOnMenuItemClickListener { item ->
				val host = ownerFragment.activity as? AddressBookBaseFragment
				// If the activity is not an AddressBookBaseFragment, the click is still reported
				// as handled.
				if (host != null) CharacterPopupMenu.MenuActionDispatcher.performAction(item.itemId, dto, host)
				true
			}
			popupMenu.show()
			view!!.setSelected(true)
			return true
		} else {
			// Group header presses are consumed too.
			return true
		}
	}
}

/** The name AddressBookTabFragment sets the listener by. */
typealias ChildLongClickListener = AddressBookFragment2_ChildLongClickListener
