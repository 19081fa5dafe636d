package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.MarketHistoryAdapter
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketHistoryFragment : Fragment() {
    var historyList: RecyclerView? = null
    var warning: Warning? = null
    var loadingIcon: LoadingIcon? = null
    lateinit var adapter: MarketHistoryAdapter

    // Views are only looked up and laid out on the first start of each view
    var needsLayout: Boolean = true
    
    /**
     * Does nothing before the first onStart, because the icon is only looked up there.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (loadingIcon == null) {
            return
        }
        loadingIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showWarning(show: Boolean) {
        if (show) {
            // Hides the loading icon so it and the warning are never shown together.
            loadingIcon?.visibility = View.GONE
            warning?.visibility = View.VISIBLE
        } else {
            warning?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built once per fragment instance and attached to the list in onStart.
        adapter = MarketHistoryAdapter(requireContext())
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        needsLayout = true
        return inflater.inflate(R.layout.fragment_market_history, container, false)
    }

    override fun onStart() {
        super.onStart()

        // onStart runs on every return to the foreground, so the view lookup and margin change
        // happen once per view. needsLayout is reset when the view is recreated.
        if(!needsLayout) { return }

        loadingIcon = requireView().findViewById<LoadingIcon>(R.id.progress_bar)
        warning = requireView().findViewById<Warning>(R.id.warning)
        historyList = requireView().findViewById(R.id.recycler_item_market_history)
        historyList?.layoutManager = LinearLayoutManager(context)
        historyList?.adapter = adapter

        requireView().findViewById<View>(R.id.simple_item_details).visibility = View.GONE

        val layout = requireView().findViewById<RelativeLayout>(R.id.layout_item_market_history)
        // Only margin layout params have a top margin. Any other type is left alone, but it still
        // counts as laid out.
        if (layout.layoutParams is ViewGroup.MarginLayoutParams) {
            val p: ViewGroup.MarginLayoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams
            p.topMargin = 0
            layout.requestLayout()
        } else {
            needsLayout = false
            return
        }

        needsLayout = false
    }

    // Names the listing screen uses.
    val listView: RecyclerView?
        get() = historyList

    fun setLoading(visible: Boolean) = setLoadingVisible(visible)

    /** The warning stays up only while there is no sale to show. */
    fun setEmpty(empty: Boolean) = showWarning(empty)
}
