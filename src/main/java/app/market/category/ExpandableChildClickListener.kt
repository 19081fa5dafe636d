/*
 * Fetches the tapped child from the owner's adapter and, if it is an AddressBookCharacterDto,
 * marks the row selected and passes it to ItemSelector.select.
 */
package app.market.category

import android.view.View
import android.widget.ExpandableListView
import app.dto.AddressBookCharacterDto

class ExpandableChildClickListener(private val owner: AddressBookTabFragment) : ExpandableListView.OnChildClickListener {

    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        val character = (owner.adapter?.getChild(groupPosition, childPosition) as? AddressBookCharacterDto)
        character?.let {
            v!!.isSelected = true
            ItemSelector.select(character)
            return true
        }
        // A child of any other type still reports the click as handled.
        return true
    }
}
