package com.quanefen.sight.view

import app.ui.adapter.CategoryAdapter
import adapter.ItemCatalogLoader
import adapter.ItemListLoader
import app.ui.adapter.MarketCategoryAdapter
import app.ui.adapter.MarketPurchaseCategoryAdapter
import app.ui.adapter.MarketSearchAdapter
import android.content.Intent
import app.ui.handlers.TabFadeBase
import collection.CollectionUtils2
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import app.listener.SkillView
import market.ItemAction
import app.dto2.CatalogItemModel
import app.dto2.CategoryFilter
import app.dto2.TimeWindow
import app.presenter.MarketPresenter
import app.db.repo.GameDataRepository
import app.key.ItemInfo
import app.key.SearchCategory
import util001.framework.init.BA
import viewmodel.FavoriteViewModel

class MarketPurchaseCategorySelectActivity : TabFadeBase(), SkillView, MarketCategoryFragment.CategoryPresenter, MarketFavoriteFragment.MarketFavoriteCallback, ItemListLoader.ItemsLoadedListener, CategoryAdapter.CategoryListener, MarketCategoryAdapter.MarketCategoryListener, MarketSearchAdapter.OnItemClickListener, ItemCatalogLoader.ItemCatalogListener, MarketPurchaseCategoryAdapter.MarketPurchaseListener {

    var currentPage = 0
    var selectedCategoryId = 0
    var accessoryKindCode = 0
    var characterSkill: CharacterSkill? = null
    var dataSource: MarketPresenter? = null
    var fromPurchaseFlow = false
    var accountId: String? = null

    val favoriteCounts = LinkedHashMap<Int, Int>()

    var catalogItems: List<CategoryFilter> = emptyList()
    var priceList: List<TimeWindow> = emptyList()

    interface LoadingListener { fun onResult(loaded: Boolean) }

    /**
     * The catalog entry exists only when dataSource is set. Without dataSource, the listing screen
     * receives a null item and no watched flag.
     */
    override fun onItemSelected(item: ItemInfo) {
        saveSearchHistory(defaultQuery)
        val p = dataSource
        val catalogEntry = p?.let {
            // Only the catalogId is real in this lookup model; the other fields are blanks so the
            // repository can resolve the full entry.
            val info = CatalogItemModel.CatalogItemInfo("", item.catalogId, "", 0)
            val list = ArrayList<CatalogItemModel.CatalogItemInfo>().apply { add(info) }
            CollectionUtils2.firstEntry(GameDataRepository.resolveSortedEntries(list))
        }
        activityLauncher.launch(Intent(this, ItemMarketListingActivity::class.java).apply {
            putExtra(BA.KEY_ITEM, catalogEntry)
            putExtra("GIL_AMOUNT", 0)
            putExtra("ITEMS_COUNT", 0)
            putExtra(BA.KEY_ITEM_COUNTS, favoriteCounts)
            putExtra(BA.KEY_FROM_PURCHASE, fromPurchaseFlow)
            // The watched flag is keyed by the entry's catalogId, so it is left out when no entry
            // was resolved.
            if (catalogEntry == null) return@apply
            putExtra(BA.KEY_WATCHED, getViewModel().isWatched(catalogEntry.catalogId))
        })
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun onRetry() {
        val repository = dataSource ?: return
        repository.load(accountId, false, true)
    }

    override fun setCatalogItems(items: ArrayList<*>) {
        getViewModel().catalogItems = items
    }

    override fun getSkillCount(): Int = selectedCategoryId

    override fun onCategorySelected(category: SearchCategory) {
        // Only ids listed in mainCategoryIds or subCategoryIds have to wait for the connection;
        // any other category is bound at once.
        val mainId = ItemAction.mainCategoryIds.firstOrNull { it == category.id }
        if (mainId == null) {
            val subId = ItemAction.subCategoryIds.firstOrNull { it == category.subCategory.id }
            if (subId == null) { bindCategory(category); return }
        }
        // 非连接中时直接进入；连接中时先记下分类，等待连接状态变化后再进入
        if (getViewModel().connectionState != FavoriteViewModel.ConnectionState.CONNECTING) {
            bindCategory(category); return
        }
        showMessageRes(-1, false)
        // Only the latest tap is kept; a second tap while connecting replaces the earlier
        // category.
        getViewModel().pendingCategory = category
    }

    override fun onItemsLoaded(items: List<ItemInfo>) { showSearchResults(items) }

    override fun findWatchPrice(catalogId: Int): CategoryFilter? {
        return catalogItems.find { it.catalogId == catalogId }
    }

    override fun openItemMarketListing(item: CategoryFilter) {
        val intent = Intent(this, ItemMarketListingActivity::class.java).apply {
            val eorzeadbItemId = item.eorzeadbItemId
            putExtra(BA.KEY_ITEM, GameDataRepository.getOrLoadEntry(eorzeadbItemId, item.catalogId, item.icon))
            putExtra("GIL_AMOUNT", 0)
            putExtra("ITEMS_COUNT", 0)
            putExtra(BA.KEY_ITEM_COUNTS, favoriteCounts)
            putExtra(BA.KEY_FROM_PURCHASE, fromPurchaseFlow)
            putExtra(BA.KEY_WATCHED, getViewModel().isWatched(item.catalogId))
        }
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun onConnectionStateChanged(state: FavoriteViewModel.ConnectionState) {
        // The state is stored before the check so later taps see it even when it is not WAIT.
        getViewModel().connectionState = state
        if (state != FavoriteViewModel.ConnectionState.WAIT) return
        // The pending category is cleared after binding so it is bound once per wait.
        getViewModel().pendingCategory?.let { category ->
            bindCategory(category)
            getViewModel().pendingCategory = null
        }
    }

    override fun getSkillPoints(): Int = currentPage

    override fun getItemTitle(timeframeId: Int): String {
        // -1 means no notification timeframe; an id missing from priceList gives an empty title.
        if (timeframeId == -1) return ResourceHelper.ResourceLookup.resolveString(this, "format_notification_none", null)
        return priceList.find { it.id == timeframeId }?.let { ResourceHelper.ResourceLookup.resolveString(this, "format_timeframe", it.formatTimes()) } ?: ""
    }

    override fun hideRefreshIndicator() {
        (fragments[1] as MarketFavoriteFragment?)?.let { it.refreshLayout?.isRefreshing = false }
    }

    override fun getSkillSlots(): Int = accessoryKindCode

    override fun hideWarning() {
        // Slot 0 holds the category fragment and slot 1 the favorite fragment. If slot 0 is empty,
        // nothing is hidden.
        val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return
        categoryFragment.apply {
            val fb = views
            // The warning target depends on which list is showing; transitionState 1 selects the
            // items warning.
            warningView = when {
                fb == null -> null
                transitionState == 1 -> fb.itemsWarning
                else -> fb.searchWarning
            }
        }.hideWarning()
    }

    override fun setCharacterSkill(skill: CharacterSkill) { characterSkill = skill }
}
