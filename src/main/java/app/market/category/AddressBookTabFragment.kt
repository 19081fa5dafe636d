/*
 * Shows one address book tab in an expandable list, fed by an AddressBookViewModel shared at
 * activity scope. onStart builds the list's adapter and listeners, then starts observing the view
 * model. Each load reaches onItemsLoaded, which hands the sections to the adapter and may set its
 * selected ids.
 */
package app.market.category

import androidx.fragment.app.activityViewModels
import app.blocklist.AddressBookViewModelBase
import app.blocklist.AddressBookViewModel
import app.data.AddressBookSectionData
import app.menu.CharacterPopupMenu
import app.model.ListType
import app.ui.ScrollListener
import app.ui.adapter.AddressBookListAdapter
import com.quanefen.sight.view.AddressBookActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ViewIds

class AddressBookTabFragment : AddressBookFragment() {
  /**
   * Scoped to the activity, so every fragment of the same screen that asks for it gets the same
   * view model.
   */
  internal val viewModel: AddressBookViewModel by activityViewModels()

  var adapter: AddressBookListAdapter? = null

  var popupMenu: CharacterPopupMenu? = null

  /** The open character menu, as the long-press listener stores it. */
  var dataSource: CharacterPopupMenu?
    get() = popupMenu
    set(value) { popupMenu = value }
  
  override fun getViewModel(): AddressBookViewModelBase = viewModel

  override fun onItemsLoaded(sections: List<AddressBookSectionData>) {
    val host = activity as? AddressBookActivity
    // Only when the host is an AddressBookActivity whose current filter matches this tab's filter
    // does the adapter get the view model's cids as selected ids. Otherwise the adapter keeps the
    // selection it had.
    if (host != null && host.filter == filter) {
      adapter?.selectedIds = viewModel.cids
      adapter?.let {
        it.sections = sections
        it.notifyDataSetChanged()
      }
    } else {
      adapter?.let {
        it.sections = sections
        it.notifyDataSetChanged()
      }
    }
    // A lone section that is not a linkshell list can't be collapsed (AddressBookGroupClickListener): it stands open.
    val lone = sections.singleOrNull()
    if (lone != null && ListType.fromType(lone.section.type) !in listOf(ListType.LINKSHELL, ListType.CROSS_WORLD_LINKSHELL)) listView?.expandGroup(0)
  }

  override fun onStart() {
    super.onStart()
    listView = requireView().findViewById(ViewIds.expandable_address_book)
    adapter = AddressBookListAdapter(requireContext())
    listView?.setAdapter(adapter)
    listView?.setOnScrollListener(ScrollListener())
    listView?.setOnChildClickListener(
      ExpandableChildClickListener(this)
    )
    listView?.setOnItemLongClickListener(
      ChildLongClickListener(this)
    )
    listView?.setOnGroupClickListener(
      AddressBookGroupClickListener(this)
    )
    // Called after the adapter is set, because onItemsLoaded skips the adapter update while
    // adapter is null.
    observeViewModel()
  }
}
