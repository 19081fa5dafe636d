/*
 * Shows a storage list in a RecyclerView. onCreate builds the adapter with whatever listener is
 * set at that moment, so the listener has to be assigned before then. onStart attaches the list
 * and adapter just once, and setLoading shows or hides the progress bar on demand.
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
import app.ui.adapter.StorageListAdapter
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketPossessionFragment : Fragment() {

    var adapter: StorageListAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Starts true and is cleared at the end of the first onStart, so later starts skip the view
     * lookups and adapter wiring.
     */
    private var ready = true

    var listener: StorageListAdapter.SelectionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Takes the listener's current value; assigning listener after this point does not reach
        // the adapter.
        adapter = StorageListAdapter(requireContext(), listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_market_possession, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!ready) {
            return
        }

        val pb: LoadingIcon? = view?.findViewById(R.id.progress_bar)
        val warning: LinearLayout? = view?.findViewById(R.id.warning)

        recyclerView = view?.findViewById(R.id.item_possession_list)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        view?.findViewById<View>(R.id.simple_item_details)?.visibility = View.GONE

        ready = false
    }

    fun setLoading(visible: Boolean) {
        // Looks the bar up on each call; when there is no view yet, or it has been destroyed,
        // nothing happens.
        view?.findViewById<View>(R.id.progress_bar)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
