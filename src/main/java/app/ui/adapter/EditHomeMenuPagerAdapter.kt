/*
 * Shows each page of the editable home menu as its own grid of widgets. The number of pages comes
 * from the keys of the view model's cache. The first time a page is bound, it gets a
 * HomeWidgetAdapter, a grid whose tiles span their column counts, and an ItemTouchHelper for
 * dragging. Those pairs are kept in pages in page order. After any insert or removal,
 * updatePageIndices renumbers every page adapter and reloads its items from the cache.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.alarm.GridSizing
import app.blocklist.CharacterDetailViewModel
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class EditHomeMenuPagerAdapter(
    private val context: Context,
    private val itemClickListener: BaseCustomHomeWidget.OnEditMenuButtonClickListener,
    val itemSwapListener: ItemSwapListener,
    private val viewModel: CharacterDetailViewModel
) : RecyclerView.Adapter<EditHomeMenuPagerAdapter.PageViewHolder>() {

    /**
     * Receives the page numbers an item moved from and to.
     */
    interface ItemSwapListener {
        fun onItemSwapped(fromPage: Int, toPage: Int)
    }

    private val spanConfig = GridSizing()

    override fun getItemCount(): Int {
        // The page count is the highest cache key plus one, so gaps still count as pages: keys {0,
        // 2} give 3 pages. An empty cache still shows one page.
        return if (viewModel.cache.keys.isEmpty()) 1 else viewModel.cache.keys.max() + 1
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // The holder's current adapter position is used to look up pages, while the new
        // HomeWidgetAdapter below gets the bound position.
        val adapterPosition = holder.adapterPosition
        val pageData = pages.getOrNull(adapterPosition)
        // Reuse the page adapter once every page has been created
        if (itemCount <= pages.size && pageData != null) {
            holder.recyclerView?.let { recycler ->
                recycler.adapter = pageData.first
            }
            return
        }
        // This point is reached when pages has fewer entries than itemCount or none at this
        // position, so a fresh adapter, grid and drag helper are built.
        val pageAdapter = HomeWidgetAdapter(
            context,
            position,
            itemClickListener,
            viewModel
        )
        holder.recyclerView?.let { recycler ->
            val layoutManager = GridLayoutManagerImpl(spanConfig.spanCount)
            layoutManager.spanSizeLookup = SpanSizeLookupImpl(pageAdapter)
            recycler.layoutManager = layoutManager
            val dragCallback = ItemDragCallback(pageAdapter, this)
            val touchHelper = ItemTouchHelper(dragCallback)
            touchHelper.attachToRecyclerView(recycler)
            // Inserting at the position shifts later pages up, and updatePageIndices then
            // renumbers them all.
            pages.add(adapterPosition, Pair(pageAdapter, touchHelper))
            updatePageIndices()
            recycler.adapter = pageAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        return PageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_home_grid_menu, parent, false))
    }

    fun removePage(pageIndex: Int) {
        // Detaching the touch helper first stops drags on the removed page's recycler view before
        // its pair is dropped.
        pages[pageIndex].second.attachToRecyclerView(null)
        pages.removeAt(pageIndex)
        notifyItemRemoved(pageIndex)
        // After removal, each remaining adapter reads the cache entry for its new index: removing
        // page 1 of 3 makes the old page 2 read cache[1].
        updatePageIndices()
    }

    fun updatePageIndices() {
        pages.forEachIndexed { index, pair ->
            val adapter = pair.first
            adapter.pageIndex = index
            // A page with no cache entry gets an empty list.
            adapter.items = viewModel.cache[index] ?: ArrayList()
        }
    }

    /**
     * Holds one pair per created page, in page order: the page's adapter and the drag helper
     * attached to its grid.
     */
    val pages = arrayListOf<Pair<HomeWidgetAdapter, ItemTouchHelper>>()

    /** Grid of one edited page, as wide as the home grid. */
    inner class GridLayoutManagerImpl(spanCount: Int) : GridLayoutManager(context, spanCount)

    /** Each tile of a page takes as many columns as its column span. */
    class SpanSizeLookupImpl(private val pageAdapter: HomeWidgetAdapter) : GridLayoutManager.SpanSizeLookup() {
        // The span is read from the page adapter's current items, so those items must match the
        // grid's positions.
        override fun getSpanSize(position: Int): Int = pageAdapter.items[position].columnSpanSize
    }

    class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_home_grid_menu)?.apply {
            overScrollMode = 2
        }
    }
}
