/*
 * Handles taps on address book section headers: looks up the tapped section through the fragment's
 * adapter, then either blocks the toggle or saves the section's new expanded state to the
 * fragment's view model.
 */
package app.market.category

import android.view.View
import android.widget.ExpandableListView
import app.data.AddressBookSectionData
import app.model.ListType

internal class AddressBookGroupClickListener(private val fragment: AddressBookTabFragment) :
  ExpandableListView.OnGroupClickListener {
  override fun onGroupClick(parent: ExpandableListView, v: View?, groupPosition: Int, id: Long): Boolean {
    val data = fragment.adapter?.getGroup(groupPosition) as AddressBookSectionData
    val type = ListType.fromType(data.section.type)
    val adapter = fragment.adapter
    // A single section that is not a linkshell list is not collapsible: consume the click
    if (adapter != null && adapter.groupCount <= 1 && type != ListType.LINKSHELL && type != ListType.CROSS_WORLD_LINKSHELL) {
      return true
    }
    // Saves the opposite of the current state, because returning false lets the list view perform
    // the actual expand or collapse.
    fragment.viewModel.setSectionExpanded(data.section.id, !parent.isGroupExpanded(groupPosition))
    return false
  }
}
