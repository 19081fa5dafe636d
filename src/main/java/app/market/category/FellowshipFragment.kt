/*
 * Shows a fellowship list in a RecyclerView with pull-to-refresh. The adapter is built in onCreate
 * from whatever adapterCallback holds at that moment. The views are looked up and wired in onStart
 * rather than onCreateView, and the read-only properties below hand those views to outside code.
 * FellowshipCallback lets a host hear about load failure, refresh state and completion.
 */
package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listener2.MultiCallback
import app.ui.adapter.FellowshipAdapter
import app.ui.handlers.ClickHandler
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class FellowshipFragment : Fragment() {

    interface FellowshipCallback {
        fun onLoadFailed()
        fun setRefreshing(refreshing: Boolean)
        fun onLoadComplete()

        /** Pull-to-refresh loads the list again, as onLoadComplete does. */
        fun onRefreshRequested() = onLoadComplete()
    }

    /**
     * Null until onCreate runs; onStart then attaches it to the RecyclerView.
     */
    var adapter: FellowshipAdapter? = null
    var recyclerView: RecyclerView? = null
    var callback: FellowshipCallback? = null
    var adapterCallback: FellowshipAdapter.Listener? = null
    var warningView: LinearLayout? = null
    var progressBar: LoadingIcon? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var networkAlert: NetworkStatusAlert? = null
    var viewReady: Boolean = false
    /**
     * Built once with the fragment, so each onStart hooks this same instance onto the newly found
     * SwipeRefreshLayout.
     */
    val refreshListener = MultiCallback(this, 20)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ctx = requireContext()
        val cb = adapterCallback
        adapter = FellowshipAdapter(ctx, cb)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_fellowship, container, false)
    }

    override fun onStart() {
        super.onStart()
        // With no view, nothing below is wired and viewReady keeps its previous value, which is
        // false before the first full start.
        view ?: return

        progressBar = requireView().findViewById(R.id.progress_bar)

        recyclerView = requireView().findViewById(R.id.fragment_recycler_fellowship)
        // The lookups repeat on every start, so a new LinearLayoutManager is set each time the
        // fragment starts.
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        swipeRefresh = requireView().findViewById(R.id.refresh)
        // The !! requires the layout to contain R.id.refresh; a missing view throws here.
        swipeRefresh!!.setOnRefreshListener(refreshListener)

        warningView = requireView().findViewById(R.id.warning)
        networkAlert = requireView().findViewById(R.id.alert_network_status)

        val recruitBtn = requireView().findViewById<LinearLayout>(R.id.btn_recruit)
        recruitBtn.setOnClickListener(ClickHandler(this, 23))

        // Set only after every lookup and listener above, so true means the views are wired.
        viewReady = true
    }

    // The views under the names the fellowship list screen uses.
    val viewCreated: Boolean get() = viewReady
    val swipeRefreshLayout: SwipeRefreshLayout? get() = swipeRefresh
    val emptyView: LinearLayout? get() = warningView
    val listView: RecyclerView? get() = recyclerView
    val networkStatusAlert: NetworkStatusAlert? get() = networkAlert

    /** The row listener; set it before the fragment is created, as adapterCallback. */
    var listener: FellowshipAdapter.Listener?
        get() = adapterCallback
        set(value) { adapterCallback = value }

    companion object {
        const val ZERO = 0
    }
}
