/*
 * Shows market catalog entries as rows, each with an item icon, a name, an item count and, where
 * one exists, a watch price, and passes taps and long presses on a row onward. As a ListAdapter it
 * takes its rows from the list submitted to it and uses the entry's DIFF_CALLBACK to work out
 * which rows changed. The MarketPurchaseListener passed in answers each per-item question, namely
 * whether the item is watched and what its watch price is, and receives row taps, so the adapter
 * holds no row state besides the submitted list.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.data.SightRepository
import app.dto2.CatalogItemModel
import app.dto2.CategoryFilter
import market.MarketListingConstants
import app.menu.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketPurchaseCategoryAdapter(
    val context: Context,
    val listener: MarketPurchaseListener
) : ListAdapter<CatalogItemModel.CatalogItemEntry, RecyclerView.ViewHolder>(
    CatalogItemModel.CatalogItemEntry.DIFF_CALLBACK
) {

    init {
        SightRepository.getCategoryIdByName("ITEM_CATEGORY_STAIN")
    }

    /**
     * The host implements these. isItemWatched and findWatchPrice are called with the catalog id
     * converted to Int during binding, and onItemSelected is called when a row is tapped.
     */
    interface MarketPurchaseListener {
        fun onItemSelected(item: CatalogItemModel.CatalogItemEntry)
        fun isItemWatched(catalogId: Int): Boolean
        fun findWatchPrice(catalogId: Int): CategoryFilter?
        fun showItemMenu(popup: ItemPopupMenu, item: CatalogItemModel.CatalogItemEntry, watch: CategoryFilter?)
    }

    inner class MarketPurchaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemIcon: CommonItemIcon = view.findViewById(R.id.common_item_icon)
        val itemNameText: TextView = view.findViewById(R.id.txt_item)
        val countText: TextView = view.findViewById(R.id.txt_count)
        val watchPriceLayout: LinearLayout = view.findViewById(R.id.layout_watch_price)
        val watchPriceText: QUANEFENTextView = view.findViewById(R.id.txt_watch_price)

        init {
            // Fails early if the row layout lacks its divider
            val divider: View = view.findViewById(R.id.divider)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_purchase_category_item, parent, false)
        return MarketPurchaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? MarketPurchaseViewHolder ?: return
        // Returns early on an empty list so that getItem is never reached.
        if (itemCount < 1) return

        val entry = getItem(position)

        // The icon is switched to catalog-item mode and then given data built from the entry and
        // the listener's watched flag.
        viewHolder.itemIcon.setViewState(MarketListingConstants.ViewState.VIEW_MODE_CATALOG_ITEM)
        viewHolder.itemIcon.setItemIconData(
            MarketListingConstants.ItemIconFactory.create(entry, null, listener.isItemWatched(entry.catalogId.toInt()))
        )

        viewHolder.itemNameText.text = entry.item.name
        viewHolder.countText.text = ResourceHelper.ResourceLookup.resolveString(
            context, "p002_header_items",
            listOf(entry.count.toString())
        )

        // This one lookup controls both the price row and the popup menu below. When there is no
        // watch, the price row is removed from the layout.
        val watchInfo = listener.findWatchPrice(entry.catalogId.toInt())
        if (watchInfo != null) {
            viewHolder.watchPriceLayout.visibility = View.VISIBLE
            val priceNum = watchInfo.price
            // Only a price of at least 1 is shown as an amount, so 1500 becomes the lower-gil
            // string with the formatted 1500. A null, zero or negative price shows the unknown-gil
            // string.
            if (priceNum != null && priceNum.toInt() >= 1) {
                viewHolder.watchPriceText.text = ResourceHelper.ResourceLookup.resolveString(
                    context, "format_lower_gil",
                    listOf(NumberFormatter.format(priceNum.toInt()))
                )
            } else {
                viewHolder.watchPriceText.text = ResourceHelper.ResourceLookup.resolveString(context, "format_unknown_gil", null)
            }
        } else {
            viewHolder.watchPriceLayout.visibility = View.GONE
        }

        // Row click
        viewHolder.itemView.setOnClickListener { listener.onItemSelected(entry) }

        // Long click
        val popupMenu = ItemPopupMenu(context, viewHolder.itemView)
        // A new popup menu is built on every bind. The favorite entry is always offered, and the
        // delete-favorite entry appears only when a watch exists for this item.
        popupMenu.favoriteItem.isVisible = true
        popupMenu.favoriteDelItem.isVisible = watchInfo != null
        // Both handlers are set again on every bind, so a recycled row acts on the entry and watch
        // from this bind and not an earlier one.
        viewHolder.itemView.setOnLongClickListener(
            ItemLongClickListener(this, popupMenu, entry, watchInfo)
        )
    }
}
