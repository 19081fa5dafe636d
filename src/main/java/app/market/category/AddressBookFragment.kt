package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.model.AddressBookTab
import app.blocklist.AddressBookViewModelBase
import app.common.data.SightRepository
import app.data.AddressBookSectionData
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_j.R

open class AddressBookFragment : Fragment() {

    protected var loadingIcon: LoadingIcon? = null
    private var warning: Warning? = null
    var listView: ExpandableListView? = null

    private var subscribed: Boolean = false
    var filter = AddressBookTab.ALL

    companion object {
        /**
         * Shows the blank-area warning for the current tab and hides the list and the loading icon.
         */
        fun refreshState(fragment: AddressBookFragment) {
            // The warning keeps its last content and visibility when no banner is found for the
            // tab, but the list and loading icon are still hidden.
            val banner = when (fragment.filter) {
                AddressBookTab.ALL -> SightRepository.findBanner("Address_All_Blank")
                AddressBookTab.FRIEND -> SightRepository.findBanner("Address_Friend_Blank")
                AddressBookTab.FREE_COMPANY -> SightRepository.findBanner("Address_FreeCompany_Blank")
                AddressBookTab.LINK_SHELL -> SightRepository.findBanner("Address_LinkShell_Blank")
                AddressBookTab.OTHER -> SightRepository.findBanner("Address_Other_Blank")
            }
            banner?.let {
                fragment.warning?.setWarning(it)
                fragment.warning?.visibility = View.VISIBLE
            }
            fragment.listView?.visibility = View.INVISIBLE
            fragment.loadingIcon?.visibility = View.GONE
        }
    }

    open fun getViewModel(): AddressBookViewModelBase? = null

    open fun onItemsLoaded(items: List<AddressBookSectionData>) {
        // sub class override.
    }

    protected fun observeViewModel() {
        // Returns null in this class, so nothing is observed. Because onResume sets subscribed
        // first, a missing view model is not retried on later resumes.
        val vm = getViewModel() ?: return
        // One observer at a time: a new one (each start's) replaces the earlier and is handed the
        // current sections.
        vm.sections?.removeObservers(this)
        vm.sections?.observe(this, Observer { sections ->
            val group = sections[filter]

            // if items empty. show blank area.
            if (group.isNullOrEmpty()) {
                refreshState(this)
                return@Observer
            }

            // these tabs show the blank area when they have neither a count nor any characters
            val count = getViewModel()?.counts?.get(filter) ?: 0
            // Total characters across all sections before blocked ones are removed: sections with
            // 3 and 0 characters give 3.
            val size = group.map { sectionData -> sectionData.characters }.flatMap { list -> ArrayList(list) }.size
            // FREE_COMPANY and LINK_SHELL skip this check and show the list whenever the group is
            // non-empty.
            when (filter) {
                AddressBookTab.ALL, AddressBookTab.FRIEND, AddressBookTab.OTHER -> {
                    if (count <= 0 && size <= 0) {
                        refreshState(this)
                        return@Observer
                    }
                }
                else -> {}
            }

            for (sectionData in group) {
                // This reassigns characters on the section objects held in the sections map, so
                // blocked entries are dropped from that shared data.
                sectionData.characters = sectionData.characters.filter { !it.isBlockedOrBlackList() }
            }

            // Subclasses receive the already filtered sections. Group expansion below uses the
            // same indices, so it runs after they have the items.
            onItemsLoaded(group)

            for (index in group.indices) {
                val isSubscribed = getViewModel()?.isSubscribed(group[index].section.addressBookId) ?: false
                if (isSubscribed) {
                    listView?.expandGroup(index)
                }
            }

            warning?.visibility = View.GONE
            loadingIcon?.visibility = View.GONE
            listView?.visibility = View.VISIBLE
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_address_book, container, false)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground. Without this flag, each resume would
        // replace the observer and have the sections handed over again.
        if (!subscribed) {
            subscribed = true
            observeViewModel()
        }
    }

    override fun onStart() {
        super.onStart()
        loadingIcon = requireView().findViewById(R.id.progress_bar)
        // The loading icon is shown on every start until the observer hides it.
        loadingIcon?.visibility = View.VISIBLE
        warning = requireView().findViewById(R.id.warning)
    }
}
