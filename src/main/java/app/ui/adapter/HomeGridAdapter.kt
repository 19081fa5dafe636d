/*
 * Shows pages of home menu buttons: each row of this outer RecyclerView holds its own nested grid,
 * and `items` maps a row index to that row's buttons. Every bind creates a new
 * HomeMenuButtonAdapter and a new four-column GridLayoutManager for that row's list, so nothing
 * from a recycled holder's previous row carries over.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.HomeViewModel
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import param.HomeMenuButtonLayoutParam

class HomeGridAdapter(val context: Context, var items: Map<Int, List<HomeMenuButtonLayoutParam>>, val listener: BaseCustomHomeWidget.OnHomeMenuButtonClickListener, val viewModel: HomeViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Count is the last key in the map's iteration order plus one. Keys 0 and 2 give 3 rows, and
     * row 1 binds an empty list; an empty map makes `last()` throw NoSuchElementException.
     */
    override fun getItemCount(): Int = items.keys.last() + 1

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        viewHolder as HomeGridViewHolder

        // A row index with no key falls back to an empty list, so it shows an empty grid rather
        // than failing.
        val positions = items[pos] ?: emptyList<HomeMenuButtonLayoutParam>()
        val adapter = HomeMenuButtonAdapter(context, positions, listener, viewModel)
        val manager = GridLayoutManager(context, 4)
        // The lookup is built from the same list as the adapter, so span sizes and buttons line up
        // by position.
        manager.spanSizeLookup = HomeGridSpanSizeLookup(positions)

        viewHolder.gridView?.layoutManager = manager
        viewHolder.gridView?.adapter = adapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = HomeGridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_home_grid_menu, parent, false))

        return viewHolder
    }

    class HomeGridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * `findViewById` returns null when the inflated layout lacks this id, hence the nullable
         * type and the safe calls in bind.
         */
        val gridView: RecyclerView? = view.findViewById(R.id.recycler_home_grid_menu)

        init {
            gridView?.overScrollMode = 2
        }
    }
}
