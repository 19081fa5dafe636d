/*
 * Shows a list of history entries in a RecyclerView, with a warning banner when the list is empty.
 * onStart binds the views and adapter and sets started, and the first onResume sets resumed. Both
 * then call refresh, which does nothing until started, resumed and ready are all true and the
 * fragment is still attached to a live activity.
 */
package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.data.SightRepository
import app.dto2.HistoryList
import app.ui.adapter.CurrencyHistoryAdapter
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class CurrencyHistoryFragment : Fragment() {

    var loadingIcon: LoadingIcon? = null
    var warning: Warning? = null
    var recyclerView: RecyclerView? = null

    var adapter: CurrencyHistoryAdapter? = null
    /**
     * Read when onStart builds the adapter, so a change after that does not reach the adapter;
     * refresh also uses it to pick the blank-list banner.
     */
    var historyType: Int = INITIAL_MODE

    var started = false
    var resumed = false

    // The state flags under the names the history click handler checks
    val isViewCreated: Boolean get() = started
    val isVisibleToUser: Boolean get() = resumed
    /**
     * Nothing in this class sets it to true, and refresh returns early while it is false, so items
     * should be assigned before ready is set and refresh is called.
     */
    var ready = false

    var items: List<HistoryList.HistoryEntry> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_currency_history, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Returns while resumed stays true, so only the first resume calls refresh from here.
        if (resumed) return
        resumed = true
        refresh()
    }

    override fun onStart() {
        super.onStart()

        // requireView needs the view returned by onCreateView, which exists by onStart.
        loadingIcon = requireView().findViewById(R.id.loading_icon)
        loadingIcon?.visibility = View.VISIBLE

        warning = requireView().findViewById(R.id.warning)
        recyclerView = requireView().findViewById(R.id.recycler_currency_history)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        adapter = CurrencyHistoryAdapter(historyType, requireContext())
        recyclerView?.adapter = adapter

        started = true
        refresh()
    }

    // Shows the items once the view is started, resumed and the data is ready.
    fun refresh() {
        if (!started) return
        if (!resumed) return
        if (!ready) return

        // Skips the update when the host activity is gone or finishing, or the fragment is being
        // removed or detached; the null check comes first so requireActivity cannot throw.
        if (activity == null) return
        if (requireActivity().isFinishing) return
        if (isRemoving) return
        if (isDetached) return
        if (!isAdded) return

        recyclerView?.addOnLayoutChangeListener(LayoutChangeHider(this))

        adapter?.setItems(items)

        // A non-empty list hides the warning and ends here, and the loading icon is left as it is.
        if (items.isNotEmpty()) {
            warning?.visibility = View.GONE
            return
        }

        // For example, historyType 2 with no items shows the "Payment_MedalAddHistory_Blank"
        // banner, while INITIAL_MODE 0 falls to else and passes null to setWarning.
        val banner = when (historyType) {
            1 -> SightRepository.findBanner("Payment_PointHistory_Blank")
            2 -> SightRepository.findBanner("Payment_MedalAddHistory_Blank")
            3 -> SightRepository.findBanner("Payment_MedalUseHistory_Blank")
            else -> null
        }
        warning?.setWarning(banner)
        warning?.visibility = View.VISIBLE
    }

    companion object {
        const val INITIAL_MODE = 0
    }

}
