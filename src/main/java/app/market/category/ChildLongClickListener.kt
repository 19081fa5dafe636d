package app.market.category

import android.view.View
import android.widget.AdapterView
import android.widget.ExpandableListView
import app.dto.AddressBookCharacterDto
import app.menu.CharacterPopupMenu
import app.ui.handlers.AddressBookBaseFragment

/**
 * A long press on a character row opens the character menu; its actions go to the hosting
 * address book screen. Presses on section headers are not taken.
 */
internal class ChildLongClickListener(private val fragment: AddressBookFragment2) : AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        val listView = parent as? ExpandableListView ?: return false
        val packed = listView.getExpandableListPosition(position)
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) return false
        val character = fragment.adapter?.getChild(
            ExpandableListView.getPackedPositionGroup(packed),
            ExpandableListView.getPackedPositionChild(packed)
        ) as? AddressBookCharacterDto ?: return false
        val host = fragment.activity as? AddressBookBaseFragment ?: return false
        val menu = CharacterPopupMenu(view.context, view)
        menu.bindCharacter(character)
        menu.setOnMenuItemClickListener { item ->
            CharacterPopupMenu.MenuActionDispatcher.performAction(item.itemId, character, host)
            true
        }
        fragment.popupMenu = menu
        menu.show()
        return true
    }
}
