/*
 * Keeps market favourites in items and, in step with them, one catalog entry per favourite in
 * entries. Only updateItems rebuilds both lists. Each row binds the entry's icon, a name, the
 * favourite's match count and a target price text. checkTimes is read at bind time, so changing it
 * updates the icons only after a rebind. A tap opens a listing only if the row's current position
 * passes isSelectable. A long press shows an ItemPopupMenu with its favourite and favourite-delete
 * items visible and lets the listener fill in the rest.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.repo.GameDataRepository
import app.dto2.CatalogItemModel
import app.dto2.CategoryFilter
import app.menu.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import market.MarketListingConstants
import com.quanefen.sight.view.getOrLoadEntry

/**
 * The favourites tab's list: one row per market favourite with its item, the number of listings
 * that match it and its target price. A tap opens the item's listings, a long press its menu.
 */
class FavoriteAdapter(
    val context: Context,
    val listener: ItemListener
) : RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder>() {

    interface ItemListener {
        fun openItemMarketListing(item: CategoryFilter)

        /** The long-press menu of a favourite. */
        fun loadCategoryData(popupMenu: ItemPopupMenu, filterState: CategoryFilter)

        /**
         * Called with the row's position at tap time; a false result makes the tap do nothing.
         */
        fun isSelectable(position: Int): Boolean
    }

    /** The times of day at which the favourites are checked; none means no notification. */
    var checkTimes: List<Int> = emptyList()

    private val items = ArrayList<CategoryFilter>()

    // The game data of each favourite, resolved once per update
    private val entries = ArrayList<CatalogItemModel.CatalogItemEntry?>()

    val currentList: List<CategoryFilter>
        get() = items

    val count: Int
        get() = items.size

    fun updateItems(list: List<CategoryFilter>) {
        items.clear()
        items.addAll(list)
        entries.clear()
        // entries is filled in the same order as items, so index i of one matches index i of the
        // other. A favourite whose entry is not found stores null there.
        list.mapTo(entries) { GameDataRepository.getOrLoadEntry(it.eorzeadbItemId, it.catalogId, it.icon) }
        notifyDataSetChanged()
    }

    inner class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemIcon: CommonItemIcon = view.findViewById(R.id.common_item_icon)
        val itemNameText: TextView = view.findViewById(R.id.txt_item)
        val countText: TextView = view.findViewById(R.id.txt_count)
        val watchPriceLayout: LinearLayout = view.findViewById(R.id.layout_watch_price)
        val watchPriceText: QUANEFENTextView = view.findViewById(R.id.txt_watch_price)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder =
        FavoriteViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_market_purchase_category_item, parent, false)
        )

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val favorite = items[position]
        // getOrNull keeps a shorter entries list from throwing. A null entry hides the icon but
        // keeps its space, because INVISIBLE still takes up layout room.
        val entry = entries.getOrNull(position)

        holder.itemIcon.setViewState(MarketListingConstants.ViewState.VIEW_MODE_CATALOG_ITEM)
        // The watched mark shows only while the favourite's notification can be sent.
        holder.itemIcon.visibility = if (entry != null) View.VISIBLE else View.INVISIBLE
        // The third argument is true only when the favourite is selected and at least one check
        // time is set. For example, selected with checkTimes [9] gives true, and selected with an
        // empty list gives false.
        entry?.let {
            holder.itemIcon.setItemIconData(
                MarketListingConstants.ItemIconFactory.create(it, null, favorite.selected && checkTimes.isNotEmpty())
            )
        }
        // The name falls back in order: the favourite's own name, then the entry's item name, then
        // empty text.
        holder.itemNameText.text = favorite.itemName ?: entry?.item?.name ?: ""
        holder.countText.text = ResourceHelper.ResourceLookup.resolveString(
            context, "p002_header_items", listOf(favorite.matchCount.toString())
        )

        // A target price below 1 is shown as unknown gil.
        holder.watchPriceLayout.visibility = View.VISIBLE
        val price = favorite.targetPrice
        // Example: 1500 is formatted by NumberFormatter into format_lower_gil, while null is
        // treated like a price below 1.
        holder.watchPriceText.text = if (price != null && price >= 1) {
            ResourceHelper.ResourceLookup.resolveString(context, "format_lower_gil", listOf(NumberFormatter.format(price)))
        } else {
            ResourceHelper.ResourceLookup.resolveString(context, "format_unknown_gil", null)
        }

        holder.itemView.setOnClickListener {
            // The position is read at tap time and NO_POSITION is skipped, so a removed row cannot
            // index items out of range.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION && listener.isSelectable(at)) {
                listener.openItemMarketListing(items[at])
            }
        }
        holder.itemView.setOnLongClickListener {
            val popupMenu = ItemPopupMenu(context, holder.itemView)
            popupMenu.favoriteItem.isVisible = true
            popupMenu.favoriteDelItem.isVisible = true
            // favorite is the item captured at bind time, whereas the tap path rereads items at
            // the current position.
            listener.loadCategoryData(popupMenu, favorite)
            true
        }
    }
}
