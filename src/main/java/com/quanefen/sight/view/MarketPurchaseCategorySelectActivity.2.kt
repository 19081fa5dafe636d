package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.banner.Banner
import app.common.data.SightRepository
import app.dto2.CatalogItemModel
import app.history.SearchHistory
import app.key.ItemInfo
import app.listener.SkillView
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.MarketCategoryAdapter
import app.ui.adapter.MarketPurchaseCategoryAdapter
import app.ui.adapter.MarketSearchAdapter
import app.ui.adapter.SearchHistoryAdapter
import app.ui.adapter.SearchResultAdapter
import app.ui.handlers.TabFadeBase
import app.util.ListUtils
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.BA

/**
 * Hosts the market search dialog. The dialog shows either search results with a count, or the
 * search history with a delete-all control.
 */
class MarketPurchaseCategorySelectActivity : TabFadeBase(),
    SkillView,
    MarketCategoryFragment.CategoryPresenter, MarketFavoriteFragment.MarketFavoriteCallback,
    SearchResultAdapter.SearchResultListener, CategoryAdapter.CategoryListener,
    MarketCategoryAdapter.MarketCategoryListener, MarketSearchAdapter.OnItemClickListener,
    SearchHistoryAdapter.HistoryListener,
    MarketPurchaseCategoryAdapter.MarketPurchaseListener {

    interface LoadingListener {
        fun onResult(loading: Boolean)
    }

    /**
     * Keeps insertion order. The map is passed as a whole to the listing screen on each item
     * selection.
     */
    val favoriteCounts: LinkedHashMap<Int, Int> = LinkedHashMap<Int, Int>()
    var levelLimit = 0
    var categoryId: Int = 0
    var fromPurchaseFlow: Boolean = false
    lateinit var searchHistory: List<SearchHistory>
    var categoryAdapter: MarketSearchAdapter? = null
    var itemsAdapter: SearchHistoryAdapter? = null
    var pendingRefresh = false
    var dialog: SoftInputDialog? = null

    override fun maxLevel(): Int {
        return levelLimit
    }

    /**
     * Gil amount and item count always start at 0 from this screen. The blocked flag is looked up
     * by the entry's catalog id at launch time.
     */
    override fun onItemSelected(itemInfo: CatalogItemModel.CatalogItemEntry) {
        val intent = Intent(this, ItemMarketListingActivity::class.java)
        intent.putExtra(BA.EXTRA_CATALOG_ITEM, itemInfo)
        intent.putExtra("GIL_AMOUNT", 0)
        intent.putExtra("ITEMS_COUNT", 0)
        intent.putExtra(BA.EXTRA_FAVORITE_COUNTS, favoriteCounts)
        intent.putExtra(BA.EXTRA_FROM_PURCHASE_FLOW, fromPurchaseFlow)
        val isBlocked = viewModel.isBlocked(itemInfo.catalogId.toInt())
        intent.putExtra(BA.EXTRA_IS_BLOCKED, isBlocked)
        intentLauncher.launch(intent)
        // Runs after the launch so the transition applies to the screen change just started.
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * A null list means no search has run, so the guide banner with the category id is shown. An
     * empty list means a search found nothing, so the blank banner is shown.
     */
    fun showSearchResults(list: List<ItemInfo>?) {
        val searchAdapter = categoryAdapter
        if (searchAdapter != null) {
            // Clears under the adapter's lock, then notifies, so stale results are gone even when
            // the new list is null or empty.
            synchronized(searchAdapter.lock) {
                searchAdapter.items.clear()
            }
            searchAdapter.notifyChanged()
        }

        val warningView =
            dialog?.findViewById<Warning>(R.id.warning_search_items)

        when {
            list != null && list.isNotEmpty() -> {
                setSearchViewsVisible(true)
                categoryAdapter?.setItems(list)

                // History is saved only when a pending search returns results. Every branch clears
                // the flag, so one search saves at most once.
                if (pendingRefresh) {
                    saveSearchHistory(query)
                    pendingRefresh = false
                }

                warningView?.visibility = View.GONE
            }

            list != null -> {
                val banner =
                    SightRepository.findBanner("Market_KeywordSearch_Blank")

                if (warningView != null) {
                    showWarning(warningView, banner!!, emptyMap())
                }
                pendingRefresh = false
            }

            else -> {
                val banner =
                    SightRepository.findBanner("Market_KeywordSearch_Guide")
                val templateParams = HashMap<String, List<String>>()
                // The category id fills the "MessageMain" slot of the guide banner template.
                templateParams["MessageMain"] = ListUtils.singleton(categoryId.toString())

                if (warningView != null) {
                    showWarning(warningView, banner!!, templateParams)
                }
                pendingRefresh = false
            }
        }

        // Reflects the adapter's count after this update, so it reads 0 when the results were
        // cleared.
        val countView: TextView? =
            dialog?.findViewById<View>(R.id.txt_search_count) as? TextView

        if (countView != null) {
            val count = categoryAdapter?.itemCount
            countView.text = count.toString()
        }
    }

    // With an empty query and a non-empty search history, the history is shown instead of the warning.
    fun showWarning(
        warning: Warning,
        banner: Banner,
        templateParams: Map<String, List<String>>
    ) {
        when {
            // A non-empty query always shows the warning, even when history exists.
            !query.isNullOrEmpty() -> {
                setSearchViewsVisible(true)
                warning.showWarning(banner, templateParams, null)
                warning.visibility = View.VISIBLE
            }

            searchHistory.size > 0 -> {
                setSearchViewsVisible(false)
                itemsAdapter?.setItems(searchHistory)
                warning.visibility = View.GONE
            }

            else -> {
                setSearchViewsVisible(true)
                warning.showWarning(banner, templateParams, null)
                warning.visibility = View.VISIBLE
            }
        }
    }

    // Switches the dialog between the search results and the search history.
    fun setSearchViewsVisible(showSearch: Boolean) {
        val dialog = dialog ?: return
        if (showSearch) {
            dialog.findViewById<View>(R.id.recycler_search_items)?.visibility =
                View.VISIBLE
            dialog.findViewById<View>(R.id.recycler_search_history)?.visibility =
                View.GONE
            dialog.findViewById<View>(R.id.txt_search_count)?.visibility = View.VISIBLE
            (dialog.findViewById<View>(R.id.txt_search_items_header) as? TextView)?.setText(
                R.string.item_buy_keyward_search_header
            )
            // Delete-all is offered only while the history list is visible.
            dialog.findViewById<View>(R.id.search_history_all_del)?.visibility = View.GONE
        } else {
            dialog.findViewById<View>(R.id.recycler_search_items)?.visibility = View.GONE
            dialog.findViewById<View>(R.id.recycler_search_history)?.visibility =
                View.VISIBLE
            dialog.findViewById<View>(R.id.txt_search_count)?.visibility = View.GONE
            (dialog.findViewById<View>(R.id.txt_search_items_header) as? TextView)?.setText(
                R.string.market_search_history_title
            )
            dialog.findViewById<View>(R.id.search_history_all_del)?.visibility =
                View.VISIBLE
        }
    }
}
