/*
 * Shows the armory-chest tab. Items passed to setItems are grouped under equipment-slot headings,
 * narrowed by a name search (in Japanese, also a reading search) and by a main-category filter,
 * and shown in a RecyclerView. Three flags gate the first render: onStart binds the views and sets
 * viewReady, the first onResume sets resumed, and setItems sets listLoaded; whichever of these
 * comes last lets refreshIfReady proceed. refreshIfReady loads the slot categories, builds the
 * filter groups and calls applyFilter, which rebuilds the list and reports the shown items to the
 * shared TopicViewModel.
 */
package app.market.category

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.TopicViewModel
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.compat3.DatabaseQuery
import app.dto2.ItemListDto
import app.key.IntTripleStringKey
import app.kana.KanaNormalizer
import app.state.StorageManager
import app.ui.adapter.EquipItemAdapter
import app.ui.adapter.EquipSlotAdapter
import app.ui.adapter.FilterAdapter
import app.ui.handlers.ButtonClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.Locale

/**
 * 武具箱タブ。装備スロットごとにアイテムをグルーピングして表示する。
 */
class ArmoryChestFragment : Fragment(), FilterAdapter.FilterListener {
    /**
     * Set by the first onResume and never cleared, so later resumes only re-report the displayed
     * items.
     */
    private var resumed = false
    /**
     * Set once setItems has run; refreshIfReady does nothing until then.
     */
    private var listLoaded = false

    private var loadingIcon: LoadingIcon? = null
    private var warningView: Warning? = null
    private var itemListView: RecyclerView? = null
    private var itemAdapter: EquipSlotAdapter? = null
    private var allCategoriesIcon: QUANEFENAppIcon? = null
    private var filterView: NestedScrollView? = null
    private var filterListView: RecyclerView? = null
    private var filterAdapter: FilterAdapter? = null

    /**
     * Read only when onStart creates the EquipSlotAdapter.
     */
    private var viewMode = 0
    private var itemListener: EquipItemAdapter.ItemSelectionListener? = null
    /**
     * Main category (block) chosen in the filter; NO_SLOT (0) means every category, so a block
     * numbered 0 cannot be picked on its own.
     */
    private var selectedSlot = NO_SLOT
    /**
     * True once onStart has wired the views; onCreateView resets it so that a new view gets wired
     * again.
     */
    private var viewReady = false
    private var allItems: List<ItemListDto.ItemEntry> = ArrayList()
    /**
     * Items from setItems that have info; every search starts from this list, never from a prior
     * result.
     */
    private val sourceItems = ArrayList<ItemListDto.ItemEntry>()
    /**
     * Items from the last applyFilter, flattened in group order; this is the list sent to the view
     * model.
     */
    private var displayedItems: ArrayList<ItemListDto.ItemEntry> = ArrayList()
    /**
     * Empty until refreshIfReady loads it, so an applyFilter before that yields no groups.
     */
    private var equipSlots: List<IntTripleStringKey> = ArrayList()

    /**
     * Empty means no search, which also keeps empty slot groups visible in applyFilter.
     */
    private var searchText = ""

    val viewModel: TopicViewModel by activityViewModels()

    /**
     * Called by FilterAdapter when a main category is tapped; the all-categories icon drops back
     * to its base colour because a single category is now active.
     */
    override fun onSlotSelected(slot: Int) {
        selectedSlot = slot
        allCategoriesIcon?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "ItemCategoryIconBaseColor"))
        applyFilter()
    }

    /**
     * Rebuilds the grouped list from sourceItems, searchText and selectedSlot in four passes:
     * search, collect the slot keys of the chosen category, bucket items by slot, then drop
     * unwanted groups.
     */
    fun applyFilter() {
        val hasSearch = searchText.isNotEmpty()
        val searchItems: ArrayList<ItemListDto.ItemEntry> = if (hasSearch) {
            val result = ArrayList<ItemListDto.ItemEntry>()
            for (item in sourceItems) {
                // Matching is case-insensitive, with Locale.ROOT on both sides; for example, the
                // query "Iron" matches "Iron Sword" through "iron".
                val itemName = item.info!!.name.lowercase(Locale.ROOT)
                val query = searchText.lowercase(Locale.ROOT)
                if (itemName.contains(query)) {
                    result.add(item)
                } else if (SettingUtil.getAppLanguage() == "ja") {
                    val itemReading = item.info!!.reading.lowercase(Locale.ROOT)
                    val queryKana = KanaNormalizer.normalize(searchText.lowercase(Locale.ROOT))
                    if (itemReading.contains(queryKana)) {
                        result.add(item)
                    } else if (itemName.contains(query)) {
                        result.add(item)
                    }
                }
            }
            result
        } else {
            sourceItems
        }

        // 選択されたメインカテゴリに属するサブスロットキーを収集
        val matchingSlotKeys = mutableSetOf<Int>()
        // Example: with slots (slot 3, block 1), (4, 1) and (9, 2) and selectedSlot 1, the set is
        // {3, 4}; with NO_SLOT it holds every slot key.
        for (slot in equipSlots) {
            if (selectedSlot != NO_SLOT) {
                val block = slot.block ?: continue
                if (block != selectedSlot) continue
            }
            matchingSlotKeys.add(slot.slot)
        }

        // The linked map keeps groups in equipSlots order; only slots with a non-empty label get a
        // bucket, and a repeated slot key keeps its first bucket.
        val slotMap = LinkedHashMap<Int, ArrayList<ItemListDto.ItemEntry>>()
        for (slot in equipSlots) {
            val slotKey = slot.slot ?: continue
            if (!slotMap.containsKey(slotKey)) {
                val label = slot.label
                if (label != null && label.isNotEmpty()) {
                    slotMap[slotKey] = ArrayList()
                }
            }
        }

        // Items whose slot has no bucket, or that have no slot at all, are left out of every
        // group.
        for (item in searchItems) {
            val slotKey = item.info!!.equipSlotCategory.slot ?: continue
            val target = slotMap[slotKey]
            target?.add(item)
        }

        val allGroups = ArrayList<EquipSlotAdapter.EquipSlotGroup>()
        for (entry in slotMap.entries) {
            allGroups.add(EquipSlotAdapter.EquipSlotGroup(entry.key, entry.value))
        }
        val groups = ArrayList<EquipSlotAdapter.EquipSlotGroup>()
        for (group in allGroups) {
            // While a search is active, slots with no hits are hidden; without a search, empty
            // slots stay as headings.
            if (searchText.isNotEmpty() && group.items.isEmpty()) continue
            if (selectedSlot != NO_SLOT && !matchingSlotKeys.contains(group.slotKey)) continue
            groups.add(group)
        }
        itemAdapter?.setGroups(groups)

        // The blank-search banner appears only when a search is active; without one the list stays
        // visible even when there are no groups.
        if (hasSearch && groups.isEmpty()) {
            itemListView?.visibility = View.GONE
            val banner = SightRepository.getInstance().findBanner("Item_Search_Blank")
            warningView?.setWarning(banner)
            warningView?.visibility = View.VISIBLE
        } else {
            itemListView?.visibility = View.VISIBLE
            warningView?.visibility = View.GONE
        }

        displayedItems.clear()
        val tempList = ArrayList<ItemListDto.ItemEntry>()
        for (group in groups) {
            tempList.addAll(group.items)
        }
        displayedItems = ArrayList(tempList)
        // The list is reported only while the fragment is resumed; on later resumes, onResume
        // reports the latest list.
        if (isResumed) {
            viewModel!!.updateItemNames(displayedItems)
        }
    }

    /**
     * アイテムリストの各行にある GridView (expandable_items) を更新する。
     */
    fun updateExpandableGrids() {
        // Walks only the rows currently attached to the RecyclerView, so rows scrolled off screen
        // are not touched.
        val list = itemListView ?: return
        for (vi in 0 until list.childCount) {
            val child = list.getChildAt(vi)
            if (child is RelativeLayout) {
                // Rows that are not a RelativeLayout, or that lack this grid, are skipped.
                val grid = child.findViewById<GridView?>(R.id.expandable_items)
                if (grid != null) {
                    KeyComparator.GridHighlighter.highlight(grid, allItems)
                }
            }
        }
    }

    /**
     * Entries without info are dropped here, which applyFilter relies on when it dereferences info
     * with !!.
     */
    fun setItems(items: ArrayList<ItemListDto.ItemEntry>) {
        // Replaces the list rather than appending to it.
        sourceItems.clear()
        for (entry in items) {
            if (entry.info == null) continue
            sourceItems.add(entry)
        }
        listLoaded = true
        refreshIfReady()
    }

    fun refreshIfReady() {
        // Proceeds only when the view is wired, the fragment has resumed and the list is loaded,
        // and only while the fragment is still added and its activity is not finishing.
        if (viewReady && resumed) {
            if (!listLoaded) return
            if (activity == null) return
            if (requireActivity().isFinishing) return
            if (isRemoving) return
            if (isDetached) return
            if (!this.isAdded) return

            val repository = SightRepository.getInstance()
            // 装備スロット一覧が未取得なら、キャッシュが空のときだけ game.sqlite から読み込む
            if (repository.equipSlotCategories == null) {
                // StorageManager.instance is created on demand if it is missing.
                var storage = StorageManager.instance
                if (storage == null) {
                    storage = StorageManager()
                    StorageManager.instance = storage
                }
                var equipSlots = storage.cache.equipSlotCategories
                if (equipSlots.isNullOrEmpty()) {
                    val appContext = SightApplication.instance.getApplicationContext()
                    val query = DatabaseQuery(8)
                    val helper = AppDatabase.getInstance(appContext, "game.sqlite")
                    var result: Any? = null
                    if (helper != null) {
                        // The query runs inside a transaction: setTransactionSuccessful is reached
                        // only if execute returns, and endTransaction always runs.
                        val database = androidx.activity.UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            result = query.execute(database)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                    equipSlots = result as List<IntTripleStringKey>?
                    var cacheOwner = StorageManager.instance
                    if (cacheOwner == null) {
                        cacheOwner = StorageManager()
                        StorageManager.instance = cacheOwner
                    }
                    cacheOwner.cache.equipSlotCategories = equipSlots!!
                }
                repository.equipSlotCategories = equipSlots
            }
            // From here the repository list is treated as non-null.
            this.equipSlots = repository.equipSlotCategories!!
            itemAdapter?.slotCategories = this.equipSlots

            val fAdapter = filterAdapter
            if (fAdapter != null) {
                // Groups labelled slots by block; SparseArray keeps its keys sorted, so filter
                // groups come out in ascending block order (blocks 2, 1, 2 give group 1, then
                // group 2).
                val groupMap = SparseArray<ArrayList<IntTripleStringKey>>()
                for (slot in this.equipSlots) {
                    val label = slot.label
                    if (label == null || label.isEmpty()) continue
                    val block: Int = slot.block
                    val existing = groupMap.get(block)
                    if (existing != null && !existing.isEmpty()) {
                        existing.add(slot)
                    } else {
                        groupMap.put(block, arrayListOf(slot))
                    }
                }
                val groups = ArrayList<FilterAdapter.FilterGroup>()
                for (i in 0 until groupMap.size()) {
                    val mainCat = groupMap.keyAt(i)
                    groups.add(FilterAdapter.FilterGroup(mainCat, groupMap.get(mainCat)!!))
                }
                fAdapter.setGroups(groups)
            }

            // applyFilter depends on equipSlots, so it runs only after they are loaded; the
            // spinner is hidden and the filter shown afterwards.
            applyFilter()
            loadingIcon?.visibility = View.GONE
            filterView?.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewReady = false
        return inflater.inflate(R.layout.fragment_armory_chest, container, false)
    }

    override fun onResume() {
        super.onResume()
        // On later resumes the list is already built, so only the view model is refreshed; the
        // first resume may trigger the initial build.
        if (resumed) {
            viewModel!!.updateItemNames(displayedItems)
        } else {
            resumed = true
            refreshIfReady()
        }
    }

    override fun onStart() {
        super.onStart()
        // Views are bound only once for each created view.
        if (viewReady) return

        val view = requireView()
        loadingIcon = view.findViewById<LoadingIcon?>(R.id.progress_bar)
        loadingIcon?.visibility = View.VISIBLE

        warningView = view.findViewById<Warning?>(R.id.warning)
        itemListView = view.findViewById<RecyclerView?>(R.id.recycler_item_list)
        itemListView?.setLayoutManager(LinearLayoutManager(context))

        // allItems is the same list that updateExpandableGrids hands to the highlighter.
        itemAdapter = EquipSlotAdapter(context, viewMode, itemListener, allItems)
        itemListView?.setAdapter(itemAdapter)

        filterView = view.findViewById<NestedScrollView?>(R.id.view_filter)
        // The filter stays hidden until refreshIfReady has built its groups.
        filterView?.setVisibility(View.GONE)

        filterListView = view.findViewById<RecyclerView?>(R.id.recycler_filter)
        filterListView?.setLayoutManager(LinearLayoutManager(context))
        filterAdapter = FilterAdapter(context, this)
        filterListView?.setAdapter(filterAdapter)

        allCategoriesIcon = view.findViewById<QUANEFENAppIcon?>(R.id.icon_categories_all)
        // All categories starts highlighted, matching the initial NO_SLOT selection.
        allCategoriesIcon?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "ItemCategoryIconActiveColor"))
        allCategoriesIcon?.setOnClickListener(ButtonClickListener(this, 15))

        // Set before refreshIfReady, which requires it.
        viewReady = true
        refreshIfReady()
    }

    companion object {
        /**
         * Selection value meaning no single main category, so every category is shown.
         */
        const val NO_SLOT: Int = 0
    }
}
