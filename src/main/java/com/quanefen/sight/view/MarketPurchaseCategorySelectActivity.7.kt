package com.quanefen.sight.view

import app.ui.adapter.CategoryAdapter
import adapter.FavoriteItemAdapter
import app.ui.adapter.MarketCategoryAdapter
import adapter.MarketItemAdapter
import app.ui.adapter.MarketPurchaseCategoryAdapter
import app.ui.adapter.MarketSearchAdapter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.AccountInfo
import history.SearchHistory
import app.listener.SkillView
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import app.request.InstanceHolder2
import app.presenter.MarketFavoriteNotificationHandler
import subscription.WorldSubscriptionManager
import app.addressbook.sync.AppDbUtils
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickAction
import ui.FocusHandler
import app.ui.handlers.TabFadeBase

class MarketPurchaseCategorySelectActivity : TabFadeBase(), SkillView, MarketCategoryFragment.CategoryPresenter,
    MarketFavoriteFragment.MarketFavoriteCallback, FavoriteItemAdapter.Listener, CategoryAdapter.CategoryListener,
    MarketCategoryAdapter.Listener, MarketSearchAdapter.OnItemClickListener, MarketItemAdapter.Listener,
    MarketPurchaseCategoryAdapter.MarketPurchaseListener {

    interface LoadingListener {
        fun onResult(loading: Boolean)
    }

    @JvmField
    var accountId: String? = null
    @JvmField
    var searchView: SearchView? = null
    @JvmField
    var detail: AccountInfo? = null
    @JvmField
    var dataSource: WorldSubscriptionManager? = null
    @JvmField
    var favoritePending: Boolean = false

    override fun refresh() {
        // Slot 0 must hold the category fragment; refresh does nothing while that slot is null.
        val category = fragments[0] as MarketCategoryFragment? ?: return
        category.animateToggle()
        category.searchActive = false
        val ctx = category.context

        val vh = category.views
        val filterButton = vh?.filterButton

        // Refresh puts the filter button back to its OFF background colour.
        val colorAttr = ResourceHelper.getAttrId(category.context, "CommonFilterButtonBgBaseOFFColor")
        filterButton?.let { view ->
            val bg: Drawable = view.background ?: return@let
            // mutate() gives this view its own drawable state, so the tint does not spill onto
            // other views sharing the same background resource.
            val mutated = bg.mutate()
            // A layered background is tinted only on its item_tint layer, if present
            val drawable = (if (bg is LayerDrawable) (mutated as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) else null)
                ?: mutated
            // Without a context the tint is skipped, but the view is still invalidated.
            if (ctx != null) {
                l2.a_2.a_3.g(drawable, h2.a_2.getColor(ctx, colorAttr))
            }
            view.invalidate()
        }
        category.items.clear()
        category.pendingRefresh = false
        category.layoutVisible = false
        // Only filter codes 3 and 4 take over the spinner selections
        when (category.filterState?.key?.code) {
            3, 4 -> {
                category.selectedCategory =
                    vh?.classSpinner?.selectedItem as? MarketCategoryFragment.CategoryItem
                category.selectedLevel = vh?.levelSpinner?.selectedItem as? MarketCategoryFragment.LevelItem
                category.filterEnabled = false
                category.items.clear()
            }
            else -> {
                category.filterEnabled = false
                category.items.clear()
            }
        }
    }

    override fun onSuggestionPicked(item: SearchHistory) {
        searchView?.setQuery(item.name, false)
    }

    override fun isSelectable(position: Int): Boolean {
        return purchaseModel().isSelectable(position)
    }

    override fun loadFavorites() {
        // Runs once per pending request: the flag is cleared only at the end, after the reload has
        // been started.
        if (!favoritePending) return
        val fav = fragments[1] as MarketFavoriteFragment?
        val cachedDetail = detail
        if (cachedDetail != null && fav != null) {
            fav.worldNameText?.let { label ->
                fav.worldStatusIcon?.setText(if (cachedDetail.currentWorld == cachedDetail.homeWorld) R.string.ICON_app_world_home
                else R.string.ICON_app_world_wanderer)
                label.text = cachedDetail.currentWorld
            }
        }
        // With no data source neither the request nor the reload runs, yet the timestamp is still
        // updated.
        dataSource?.let { sub ->
            InstanceHolder2.getInstance().fetchMarketCheckTimes(
                MarketFavoriteNotificationHandler(sub),
                disablePresetErrorDialog = true
            )
        }
        AppDbUtils.updateTimestamp(0, "favorite_market")
        dataSource?.load(accountId, false, false)
        favoritePending = false
    }

    override fun bindSearchOverlay(searchView: SearchView) {
        // Any missing fragment or overlay view leaves the search view unbound.
        val category = fragments[0] as MarketCategoryFragment? ?: return
        val vh = category.views ?:return
        val searchOverlay = vh.searchOverlay ?:return
        val searchItemOverlay = vh.searchItemOverlay?: return
        searchOverlay.setOnClickListener(ClickAction(searchView, 28))
        searchItemOverlay.setOnClickListener(ButtonClickListener(searchView, 26))
        val textField = searchView
            .findViewById<TextView>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.search_src_text)
        // Focus changes on the query text field are passed to the category fragment.
        textField.onFocusChangeListener = FocusHandler(category, 1)
    }
}
