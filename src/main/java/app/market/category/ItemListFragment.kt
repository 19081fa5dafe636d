package app.market.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import androidx.fragment.app.Fragment
import app.common.data.SightRepository
import app.dto2.ItemListDto
import app.menu.ItemPopupMenu
import app.ui.adapter.EquipItemAdapter
import app.ui.adapter.MarketListingAdapter
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import market.MarketListingConstants
import java.util.Locale

/**
 * One storage of a character (its bag, or the chocobo saddlebag with the paid bag below it) and
 * its crystals, as grids of icons (viewMode 1: the user's own items). Items in [selectedItems] show
 * as selected; taps and a crystal's long press go to [itemListener], an item's long press to
 * [menuListener].
 */
class ItemListFragment : Fragment() {
    var viewMode = 0
    var itemListener: EquipItemAdapter.ItemSelectionListener? = null
    var menuListener: MarketListingAdapter.ListingActionListener? = null
    var warningKey: String? = null
    var selectedItems: List<ItemListDto.ItemEntry> = ArrayList()

    /** The character whose storage this is, and the storage shown. */
    var playerName = ""
    var bagKind = ""

    val bagItems = ArrayList<ItemListDto.ItemEntry>()
    val bag2Items = ArrayList<ItemListDto.ItemEntry>()
    val crystalItems = ArrayList<ItemListDto.ItemEntry>()

    /** Set once the lists are filled; the grids are bound only then. */
    var dataReady = false
    @JvmField
    var nameFilter = ""

    var warning: Warning? = null
    var primaryGrid: GridView? = null
    var secondaryGrid: GridView? = null
    var crystalGrid: GridView? = null
    val bagAdapter = StorageGridAdapter(false)
    val bag2Adapter = StorageGridAdapter(false)
    val crystalAdapter = StorageGridAdapter(true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_item_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        warning = view.findViewById(R.id.warning)
        primaryGrid = view.findViewById<GridView>(R.id.grid_items).also { it.adapter = bagAdapter }
        secondaryGrid = view.findViewById<GridView>(R.id.grid_items_2).also { it.adapter = bag2Adapter }
        crystalGrid = view.findViewById<GridView>(R.id.grid_crystals).also { it.adapter = crystalAdapter }
        tryLoadContent()
    }

    /** The bag and the crystals of one load. */
    fun loadBagItems(bag: List<ItemListDto.ItemEntry>, crystals: List<ItemListDto.ItemEntry>) {
        bagItems.clear()
        bagItems.addAll(bag)
        crystalItems.clear()
        crystalItems.addAll(crystals)
        dataReady = true
        tryLoadContent()
    }

    fun setBagLists(bag: List<ItemListDto.ItemEntry>, bag2: List<ItemListDto.ItemEntry>) {
        bagItems.clear()
        bagItems.addAll(bag)
        bag2Items.clear()
        bag2Items.addAll(bag2)
        dataReady = true
        tryLoadContent()
    }

    fun applyItemCategories(crystals: List<ItemListDto.ItemEntry>) {
        crystalItems.clear()
        crystalItems.addAll(crystals)
        tryLoadContent()
    }

    fun setNameFilter(text: String) {
        nameFilter = text
        tryLoadContent()
    }

    /** Binds the grids once the view exists and the lists are filled; an empty storage shows the warning. */
    fun tryLoadContent() {
        if (view == null || !dataReady) return
        bagAdapter.setEntries(filtered(bagItems))
        bag2Adapter.setEntries(filtered(bag2Items))
        crystalAdapter.setEntries(filtered(crystalItems))
        val empty = bagItems.isEmpty() && bag2Items.isEmpty() && crystalItems.isEmpty()
        val banner = warningKey?.let { SightRepository.findBanner(it) }
        if (empty && banner != null) {
            warning?.showWarning(banner, null, null)
            warning?.visibility = View.VISIBLE
        } else {
            warning?.visibility = View.GONE
        }
    }

    // Items whose name contains the filter, ignoring case; an empty filter keeps all.
    private fun filtered(items: List<ItemListDto.ItemEntry>): List<ItemListDto.ItemEntry> {
        if (nameFilter.isEmpty()) return items
        val query = nameFilter.lowercase(Locale.ROOT)
        return items.filter { it.info?.name?.lowercase(Locale.ROOT)?.contains(query) == true }
    }

    /** Redraws every grid, so the selection marks follow selectedItems. */
    fun updateIconColors() {
        bagAdapter.notifyDataSetChanged()
        bag2Adapter.notifyDataSetChanged()
        crystalAdapter.notifyDataSetChanged()
    }

    /** Redraws the crystals, and the bag grids too when [withBag] is true. */
    fun notifyAdaptersChanged(withBag: Boolean) {
        crystalAdapter.notifyDataSetChanged()
        if (!withBag) return
        bagAdapter.notifyDataSetChanged()
        bag2Adapter.notifyDataSetChanged()
    }

    fun updateAllIconEnabled() {
        bagAdapter.notifyDataSetChanged()
        bag2Adapter.notifyDataSetChanged()
    }

    fun updateCrystalIconEnabled() {
        crystalAdapter.notifyDataSetChanged()
    }

    /** Drops the grids' entries until the next load binds them again. */
    fun clearAdapters() {
        bagAdapter.setEntries(emptyList())
        bag2Adapter.setEntries(emptyList())
        crystalAdapter.setEntries(emptyList())
        tryLoadContent()
    }

    fun clearSelectedItems() {
        itemListener?.clearSelection()
    }

    /**
     * A grid of items or of crystals. A tap selects the entry; a crystal's long press opens its menu.
     */
    inner class StorageGridAdapter(private val crystals: Boolean) : BaseAdapter() {
        private val entries = ArrayList<ItemListDto.ItemEntry>()

        fun setEntries(list: List<ItemListDto.ItemEntry>) {
            entries.clear()
            entries.addAll(list)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = entries.size

        override fun getItem(position: Int): Any = entries[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val context: Context = parent.context
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.grid_item_storage, parent, false)
            val item = entries[position]
            val icon = view.findViewById<CommonItemIcon>(R.id.common_item_icon)
            icon.setViewState(
                if (viewMode == 1) MarketListingConstants.ListingViewMode.VIEW_MODE_USER_ITEM
                else MarketListingConstants.ListingViewMode.VIEW_MODE_CATALOG_ITEM
            )
            icon.setItemIconData(MarketListingConstants.ItemIconFactory.fromItemEntry(item, null))
            view.isSelected = selectedItems.contains(item)
            view.setOnClickListener {
                if (crystals) itemListener?.onCrystalSelected(item) else itemListener?.onStorageItemSelected(item)
            }
            view.setOnLongClickListener {
                val menu = ItemPopupMenu(context, it)
                if (crystals) itemListener?.onCrystalMenuRequested(menu, item) else menuListener?.showItemMenu(menu, item)
                true
            }
            return view
        }
    }

    object Factory {
        fun newInstance(
            viewMode: Int,
            itemListener: EquipItemAdapter.ItemSelectionListener?,
            menuListener: MarketListingAdapter.ListingActionListener?,
            warningKey: String?,
            selectedItems: List<ItemListDto.ItemEntry>
        ): ItemListFragment = ItemListFragment().apply {
            this.viewMode = viewMode
            this.itemListener = itemListener
            this.menuListener = menuListener
            this.warningKey = warningKey
            this.selectedItems = selectedItems
        }
    }
}
