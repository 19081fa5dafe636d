package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import app.dto2.ItemListDto
import app.menu.ItemPopupMenu
import app.ui.handlers.VentureClickListener
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import market.MarketListingConstants

/**
 * One equipment slot's items as a grid of icons. A tap marks or unmarks an item (at most ten) and
 * hands it to [clickListener]; marked items are those in [selectedItems].
 */
class EquipItemAdapter(
    val context: Context?,
    val slotType: Int,
    val clickListener: ItemSelectionListener?,
    val selectedItems: List<ItemListDto.ItemEntry>
) : BaseAdapter() {
    val items = ArrayList<ItemListDto.ItemEntry>()

    fun updateItems(list: Collection<ItemListDto.ItemEntry>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.grid_item_storage, parent, false)
        val item = items[position]
        val icon = view.findViewById<CommonItemIcon>(R.id.common_item_icon)
        icon.setViewState(MarketListingConstants.ListingViewMode.VIEW_MODE_USER_ITEM)
        icon.setItemIconData(MarketListingConstants.ItemIconFactory.fromItemEntry(item, null))
        val added = view.findViewById<ImageView>(R.id.img_added)
        added.visibility = if (selectedItems.contains(item)) View.VISIBLE else View.GONE
        view.setOnClickListener(VentureClickListener(2, added, this, item, view))
        return view
    }

    /**
     * What a screen listing items in grids is told: taps on items and crystals, a crystal's menu
     * and the end of a selection.
     */
    interface ItemSelectionListener {
        fun onItemClicked(item: ItemListDto.ItemEntry)

        fun onStorageItemSelected(item: ItemListDto.ItemEntry)

        fun onCrystalSelected(crystal: ItemListDto.ItemEntry)

        fun onCrystalMenuRequested(menu: ItemPopupMenu, crystal: ItemListDto.ItemEntry)

        fun clearSelection()

        /** While true, taps leave the selection as it is. */
        fun isSelectionLocked(): Boolean = false
    }
}
