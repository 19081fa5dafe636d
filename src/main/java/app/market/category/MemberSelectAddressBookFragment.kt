/*
 * Lists one address book tab for picking chat members, taking its data from the activity-scoped
 * ChatMemberViewModel. onStart builds a MemberListAdapter over the expandable list with the
 * listener the caller set, then observes the view model. Each load replaces the adapter's
 * sections.
 */
package app.market.category

import android.widget.ExpandableListView
import androidx.fragment.app.activityViewModels
import app.blocklist.ChatMemberViewModel
import app.blocklist.AddressBookViewModelBase
import app.data.AddressBookSectionData
import app.model.AddressBookTab
import app.ui.ScrollListener
import app.ui.adapter.MemberListAdapter
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MemberSelectAddressBookFragment : AddressBookFragment() {

    private val viewModel: ChatMemberViewModel by activityViewModels()
    var adapter: MemberListAdapter? = null
    /**
     * Read only in onStart when the adapter is built, so it must be set before the fragment
     * starts. If it is not, the adapter is built with null callbacks.
     */
    var listener: MemberListAdapter.AddressBookCallbacks? = null

    override fun getViewModel(): AddressBookViewModelBase = viewModel

    /** The address book tab this page lists. */
    var tabType: AddressBookTab
        get() = filter
        set(value) { filter = value }

    override fun onItemsLoaded(items: List<AddressBookSectionData>) {
        // Loads that arrive before onStart has built the adapter are dropped.
        val a = adapter ?: return
        a.sections = items
        a.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Without a view there is no list, so nothing is built and nothing is observed.
        view ?: return

        listView = view?.findViewById<ExpandableListView>(R.id.expandable_address_book)

        val ctx = context
        val lv = listView
        val callbacks = listener
        adapter = MemberListAdapter(ctx, lv, callbacks)
        listView?.setAdapter(adapter)

        val lv2 = listView
        if (lv2 != null) {
            lv2.setOnScrollListener(ScrollListener())
            observeViewModel()
        } else {
            observeViewModel()
        }
    }

    companion object {
        const val ZERO = 0
    }
}
