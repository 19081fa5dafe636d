package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import animation.ActionCallback
import app.blocklist.TopicViewModel
import app.db.repo.getRetainerItems
import app.db.repo.getStorageItems
import app.dto2.AppSettings
import app.db.repo.SightUserDataRepository
import app.dto2.ItemListDto
import app.listener.DataView
import app.market.category.ArmoryChestFragment
import app.market.category.CurrencyTransferFragment
import app.market.category.ItemListFragment
import app.market.category.currentSettings
import app.menu.ItemPopupMenu
import app.presenter.CharacterRefreshAction
import app.presenter.CurrencyTransferListener
import app.presenter.ItemMergeRetryCallback
import app.presenter.ItemMover
import app.presenter.StorageRefreshAction
import app.quanefen.callbacks.ViewCallbacks
import app.quanefen.listener.EventDispatcher
import app.state.StorageManager
import app.ui.SalesHistoryState
import app.ui.adapter.EquipItemAdapter
import app.ui.adapter.MarketListingAdapter
import app.ui.handlers.ItemListStorageClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import widget.TabPagerAdapter

/**
 * The item list screen: the items of one storage (the character's bag, or a retainer's) and the
 * chocobo saddlebag, the selected items and their move into the saddlebag, and the way to the
 * merge screen and the recycle box. Results of the merge, listing and recycle box screens come
 * back through EventDispatcher kind 12. ItemMover is its presenter.
 */
class ItemListActivity : BaseDrawerActivity(), DataView, EquipItemAdapter.ItemSelectionListener,
    MarketListingAdapter.ListingActionListener, CurrencyTransferFragment.Listener {

    /** Updates the item count shown for a page. */
    fun interface CountUpdater {
        fun update(page: Int)
    }

    /** Shared with the item fragments: the ids of the listed items. */
    val viewModel = viewModels<TopicViewModel>()
    var currentPage = DEFAULT_INDEX
    var countUpdater: CountUpdater? = null
    /** 0: the bags and retainers, 1: the armory chest. */
    var storageTab = 0
    var characterId = ""
    lateinit var myCharacter: AppSettings.AccountInfo
    var storages = ArrayList<ItemListDto.Inventory>()
    var selectedEntry: ItemListDto.Inventory? = null
    var selectedItems = ArrayList<ItemListDto.ItemEntry>()
    var selectedRetainer: ItemListDto.ItemEntry? = null
    var chocoboEnabled = false
    var chocoboBagItem: ItemListDto.Inventory? = null
    var itemGridAdapter: ItemMover? = null
    var itemPresenter: ItemMover? = null
    var processing = false
    var mergeUpdated = false
    var purchased = false
    var purchasedItem: ItemListDto.ItemEntry? = null
    var announceContainer: View? = null
    var contentLayout2: View? = null

    /** The pages: the chosen storage, then the chocobo saddlebag. */
    var storagePage: ItemListFragment? = null
    var chocoboPage: ItemListFragment? = null
    /** The gil page: the chosen storage's owner's gil and, for a retainer, its gil transfer with the character. */
    var gilPage: CurrencyTransferFragment? = null
    /** The armoury page: the character's armoury chest and equipment by slot (storageTab 1 while shown). */
    var armoryPage: ArmoryChestFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.activity_item_list)
        setTitleRes(R.string.i001_title)
        myCharacter = SettingUtil.getAppCharacter().character
        characterId = myCharacter.characterId
        contentLayout2 = findViewById(R.id.content_layout)
        announceContainer = findViewById(R.id.view_announce)
        findViewById<View>(R.id.header).setOnClickListener { openStorageSelect() }
        findViewById<View>(R.id.btn_merge).setOnClickListener { openMerge() }
        findViewById<View>(R.id.btn_move).setOnClickListener(ItemListStorageClickListener(this, 2))
        findViewById<View>(R.id.btn_recycle_box).setOnClickListener(ItemListStorageClickListener(this, 0))

        storagePage = ItemListFragment.Factory.newInstance(1, this, this, "Item_Search_Blank", selectedItems)
        chocoboPage = ItemListFragment.Factory.newInstance(1, this, this, "Item_Search_Blank", selectedItems)
        val adapter = TabPagerAdapter(this)
        adapter.addFragment(storagePage!!, SharedConstants.TAB_BAG)
        adapter.addFragment(chocoboPage!!, SharedConstants.TAB_CHOCOBO)
        gilPage = CurrencyTransferFragment().also { it.listener = this }
        adapter.addFragment(gilPage!!, "currency")
        armoryPage = ArmoryChestFragment()
        adapter.addFragment(armoryPage!!, "armoryChest")
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        pager.offscreenPageLimit = 2
        pager.adapter = adapter
        val icons = listOf(R.string.ICON_storage_character_bag, R.string.ICON_storage_chocobo, R.string.ICON_item_storage_currency, R.string.ICON_item_storage_ac)
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            val tabView = View.inflate(this, R.layout.tab_item_storage, null)
            tabView.findViewById<QUANEFENAppIcon>(R.id.icon_item).setText(icons[position])
            tab.customView = tabView
        }.attach()
        countUpdater = CountUpdater { pager.currentItem = if (it == 2) 1 else it }
        // The armoury's items are read from the cache each time its page is shown.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val fromArmory = storageTab == 1
                storageTab = if (position == ARMORY_PAGE) 1 else 0
                if (storageTab == 1) itemPresenter?.let { CharacterRefreshAction(it).invoke() }
                // The header names the character's armoury chest on its page (no count: the game data gives the chest
                // no capacity), the chosen storage on the others
                if (storageTab == 1) {
                    findViewById<QUANEFENAppIcon>(R.id.icon_inventory).setText(R.string.ICON_item_storage_ac)
                    findViewById<TextView>(R.id.txt_inventory_name).setText(R.string.storage_name_armory)
                    findViewById<TextView>(R.id.txt_count).visibility = View.GONE
                } else if (fromArmory) showStorage()
            }
        })

        itemPresenter = ItemMover(this, SalesHistoryState())
        itemGridAdapter = itemPresenter
        registerResultCallback(EventDispatcher(this, 12))
        reloadItems()
    }

    fun isProcessing(): Boolean = processing

    /** A move is still running: the progress stays up until it ends. */
    fun handleProcessing() {
        showProgressBar()
    }

    fun hideViews() {
        announceView?.visibility = View.GONE
        announceContainer?.visibility = View.GONE
    }

    /** The name of the storage of the given owner and type, empty when it is not listed. */
    fun getStorageName(characterId: String, storageType: String): String =
        storages.firstOrNull { it.characterId == characterId && it.storageType == storageType }?.name ?: ""

    /** Fetches every storage again from the server and shows the chosen one. */
    fun reloadItems() {
        processing = true
        showMessageRes(-1, true)
        StorageRefreshAction.reload({
            // The presenter's refresh empties the shared storage list, which is built again after it.
            itemPresenter?.refresh()
            storages = ArrayList(StorageRefreshAction.buildStorages())
            chocoboBagItem = storages.firstOrNull { it.storageType == "chocoboBagFree" }
            chocoboEnabled = chocoboBagItem != null
            // The chosen storage stays chosen when it is still listed.
            selectedEntry = storages.firstOrNull { it.id == selectedEntry?.id } ?: storages.first()
        }, { error ->
            processing = false
            dismissProgressDialog()
            showError(error, object : ActionCallback {
                override fun onPositive() = reloadItems()
                override fun onNegative() {}
                override fun onNeutral() {}
            })
        })
    }

    fun openRecycleBox() {
        activityLauncher.launch(Intent(this, RecycleBoxActivity::class.java))
        applyExitAnimation(R.anim.slide_from_right)
    }

    /** The merge screen for the chosen storage. */
    fun openMerge() {
        val storage = selectedEntry ?: return
        activityLauncher.launch(Intent(this, ItemMergeActivity::class.java).putExtra("SELECTED_INVENTORY", storage))
        applyExitAnimation(R.anim.slide_from_right)
    }

    /** The storage selection, from the header: its pick comes back through selectStorage. */
    fun openStorageSelect() {
        val storage = selectedEntry ?: return
        activityLauncher.launch(Intent(this, StorageSelectActivity::class.java).putExtra("SELECTED_INVENTORY", storage))
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    /** The storage picked in the storage selection. */
    fun selectStorage(storage: ItemListDto.Inventory) {
        selectedEntry = storage
        selectedItems.clear()
        showStorage()
    }

    /** Shows the chosen storage's items and the saddlebag's, as the cache holds them. */
    fun showStorage() {
        val storage = selectedEntry ?: return
        findViewById<QUANEFENAppIcon>(R.id.icon_inventory).setText(storage.icon.toInt())
        findViewById<TextView>(R.id.txt_inventory_name).text = storage.name
        val items = if (storage.characterId == characterId) getStorageItems(characterId, storage.storageType)
            else getRetainerItems(storage.characterId)["bag"] ?: emptyList()
        findViewById<TextView>(R.id.txt_count).apply { text = "${items.size}${SharedConstants.COUNT_SEPARATOR}${storage.maxCount}"; visibility = View.VISIBLE }
        storagePage?.loadBagItems(items, if (storage.characterId == characterId) getStorageItems(characterId, "crystal") else emptyList())
        chocoboPage?.setBagLists(getStorageItems(characterId, "chocoboBagFree"), getStorageItems(characterId, "chocoboBagPaid"))
        viewModel.value.updateItemNames(items)
        showGil(storage)
    }

    /** The gil page: the chosen storage's owner and, for a retainer, the character (their gil as app.db keeps it). */
    fun showGil(storage: ItemListDto.Inventory) {
        val page = gilPage ?: return
        fun withGil(owner: ItemListDto.Inventory) = owner.apply { gil = getStorageItems(characterId, "currency").firstOrNull()?.item?.stack ?: 0 }
        page.accountSettings = SightUserDataRepository.currentSettings()
        page.targetCharacter = storages.firstOrNull { it.characterId == characterId && storage.characterId != characterId }?.let(::withGil)
        page.setBaseCharacter(withGil(storage))
    }

    /** The gil page's transfer button: as the page shows it off, an amount of 0 or gil that may not move now is not sent. */
    override fun onTransferChanged(sourceCharacter: ItemListDto.Inventory?, destinationCharacter: ItemListDto.Inventory?, gil: Int, transferStatus: Boolean, totalPrice: Long) {
        if (sourceCharacter == null || destinationCharacter == null || gil == 0 || !transferStatus) return
        itemPresenter?.transferItem(gil, sourceCharacter, destinationCharacter)
    }

    // The pages' item taps: a tap selects or unselects an item of the chosen storage

    override fun onItemClicked(item: ItemListDto.ItemEntry) = onStorageItemSelected(item)

    override fun onStorageItemSelected(item: ItemListDto.ItemEntry) {
        if (!selectedItems.remove(item)) selectedItems.add(item)
        storagePage?.updateIconColors()
        chocoboPage?.updateIconColors()
        armoryPage?.updateExpandableGrids()
    }

    override fun onCrystalSelected(crystal: ItemListDto.ItemEntry) = onStorageItemSelected(crystal)

    override fun onCrystalMenuRequested(menu: ItemPopupMenu, crystal: ItemListDto.ItemEntry) = showItemMenu(menu, crystal)

    override fun clearSelection() {
        selectedItems.clear()
        storagePage?.updateIconColors()
        chocoboPage?.updateIconColors()
    }

    override fun showItemMenu(popupMenu: ItemPopupMenu, entry: ItemListDto.ItemEntry) {
        popupMenu.setOnMenuItemClickListener(ViewCallbacks(4, this, entry))
        popupMenu.show()
    }

    // DataView: what ItemMover tells the screen

    override fun showItemMap(entries: Map<String, List<ItemListDto.ItemEntry>>) {
        processing = false
        dismissProgressDialog()
        showStorage()
    }

    override fun showItems(code: String, entry: List<ItemListDto.ItemEntry>) = showStorage()

    override fun showStorage(storages: Map<*, *>) {
        dismissProgressDialog()
        armoryPage?.setItems(ArrayList(storages.values.flatMap { (it as? List<*>).orEmpty() }.filterIsInstance<ItemListDto.ItemEntry>()))
    }

    override fun showPair(title: String, subtitle: String, description: String, name: ItemListDto.ItemEntry, entries: ItemListDto.ItemEntry) {
        mergeUpdated = true
        showStorage()
    }

    /** Items left [fromStorage]: the move's announcement names both storages and the moved items. */
    override fun showNames(entries: String, label: String, name: String?, count: String?, entrySet: List<String?>) {
        processing = false
        dismissProgressDialog()
        val moved = (StorageManager.instance ?: StorageManager()).findItemsByName(entrySet.filterNotNull())
        selectedItems.clear()
        if (name != null && count != null) {
            findViewById<Announce102>(R.id.announce102)?.let {
                it.announce011View.setStorageInfo(label, storages.firstOrNull { s -> s.characterId == entries && s.storageType == label },
                    count, storages.firstOrNull { s -> s.characterId == name && s.storageType == count })
                it.announce013View.setup(moved)
            }
            announceContainer?.visibility = View.VISIBLE
        }
        reloadItems()
    }

    override fun showCounts(key: Map<String, List<ItemListDto.ItemEntry>>, value: Map<String, Int>) = showItemMap(key)

    override fun showSections(index: Int, name: String, entries: List<ItemListDto.ItemEntry>, title: String, inner: List<ItemListDto.ItemEntry>) = showStorage()

    override fun showCurrencyItems(items: List<ItemListDto.ItemEntry>, characterId: String, currency: List<ItemListDto.ItemEntry>) = showStorage()

    override fun showSearchResult(identifier: List<Any?>, query: String?, filters: List<Any?>?) {
        storagePage?.setNameFilter(query ?: "")
        chocoboPage?.setNameFilter(query ?: "")
    }

    override fun clearData() {
        storagePage?.clearAdapters()
        chocoboPage?.clearAdapters()
    }

    override fun hideAll() = hideViews()

    override fun showTitle(title: String?) = setTitleText(title ?: "")

    override fun showSpinner(show: Boolean) = if (show) showMessageRes(-1, true) else dismissProgressDialog()

    override fun reportNoChange() = showInfo("Item_Move_Ng_Wkt_to_Retainer", null)

    override fun onCurrencyError(error: Throwable, listener: CurrencyTransferListener) = showError(error, null)

    override fun onDeferredError(error: Throwable, deferred: ItemMergeRetryCallback) = showError(error, deferred)

    override fun onLoadError(error: Throwable, callback: ActionCallback, code: String?, message: String?) {
        processing = false
        showError(error, callback)
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val ARMORY_PAGE = 3
    }
}
