package com.quanefen.sight.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.activity.b_2
import app.chat.message.AppDatabase
import app.db.model.SearchHistory
import app.db.repo.ChatRoomListViewModel
import app.dto2.CategoryFilter
import app.dto2.ItemListDto
import app.graphics.ColorResources
import app.graphics.DrawableCompatHelper
import app.listener.SkillView
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import app.menu.ItemPopupMenu
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.FavoriteAdapter
import app.ui.adapter.MarketCategoryAdapter
import app.ui.adapter.MarketPurchaseCategoryAdapter
import app.ui.adapter.MarketSearchAdapter
import app.ui.adapter.SearchHistoryAdapter
import app.ui.handlers.MenuItemClickHandler
import app.ui.handlers.TabFadeBase
import app.util.EmptyLists
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketPurchaseCategorySelectActivity : TabFadeBase(), SkillView,
    MarketCategoryFragment.CategoryPresenter, MarketFavoriteFragment.MarketFavoriteCallback,
    FavoriteAdapter.FavoriteListener, CategoryAdapter.CategoryListener,
    MarketCategoryAdapter.CategoryClickListener,
    MarketSearchAdapter.OnItemClickListener, SearchHistoryAdapter.SearchHistoryListener,
    MarketPurchaseCategoryAdapter.MarketPurchaseListener {
    @JvmField
    var searchHistory: List<SearchHistory> = mutableListOf()

    interface LoadingListener {
        fun onResult(isLoading: Boolean)
    }

    override fun finishWithAnimation() {
        // Without a fragment, or with its transitionState other than 1, the screen closes with a
        // slide-right exit; otherwise back collapses the fragment's search state and the activity
        // stays open.
        val fragment = fragments[0] as MarketCategoryFragment?
        if (fragment == null || fragment.transitionState != 1) {
            finish()
            applyTransition(R.anim.hold, R.anim.slide_to_right)
            return
        }
        fragment.animateToggle()
        fragment.searchActive = false

        val fragmentContext = fragment.context
        val filterButton = fragment.views?.filterButton
        val disabledTintAttrId = ResourceHelper.ResourceLookup.getAttrId(
            fragment.context, "CommonFilterButtonBgBaseOFFColor"
        )
        val backgroundDrawable = filterButton?.background
        if (filterButton != null && backgroundDrawable != null) {
            // mutate() keeps the tint on this button's drawable instead of every view sharing its
            // constant state.
            var clonedDrawable: Drawable = backgroundDrawable.mutate()
            // Layered backgrounds are tinted on their tint layer when they have one, else as a whole
            if (backgroundDrawable is LayerDrawable) {
                val tintLayer = (clonedDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (tintLayer != null) {
                    clonedDrawable = tintLayer
                }
            }
            // The tint needs a context; the button is invalidated even when it is skipped.
            fragmentContext?.let { currentContext ->
                DrawableCompatHelper.Tinting.setTint(
                    clonedDrawable, ColorResources.getColor(currentContext, disabledTintAttrId)
                )
            }
            filterButton.invalidate()
        }

        fragment.items.clear()
        fragment.pendingRefresh = false
        fragment.layoutVisible = false
        // Only filter modes 3 and 4 keep the spinner selections; every other mode returns with the
        // filter off and no items.
        if (fragment.filterState?.filter?.mode != 3 && fragment.filterState?.filter?.mode != 4) {
            fragment.filterEnabled = false
            fragment.items.clear()
            return
        }

        // A safe cast stores null when nothing is selected or the item has another type.
        val selectedCategory = fragment.views?.classSpinner?.selectedItem as? MarketCategoryFragment.CategoryItem
        fragment.selectedCategory = selectedCategory
        val selectedLevel = fragment.views?.levelSpinner?.selectedItem as? MarketCategoryFragment.LevelItem
        fragment.selectedLevel = selectedLevel
        fragment.filterEnabled = false
        fragment.items.clear()
    }

    override fun loadCategoryData(popupMenu: ItemPopupMenu, filterState: CategoryFilter) {
        // Placeholder record that wraps the filter's item for the popup menu
        val stubItem = ItemListDto.ItemRecord(
            character = ItemListDto.CharacterStatusEntry(
                uid = "", userId = 0, job = filterState.job, profUnlimited = "",
                discipleHand = false, itemId = filterState.itemId, regular = 0,
                essence = 100, inventoryIndex = 0, jobs = null,
                materia = EmptyLists.EMPTY, accessoryType = 0, further = 0,
                costStock = filterState.costStock, costRec = filterState.costRec,
                condition = 0, costRecStock = null,
                name = filterState.item.id.toString()
            ),
            actionType = "", gearActionType = ""
        )
        val itemEntry = ItemListDto.ItemEntry(
            meta = stubItem, item = filterState.item,
            materia = null, pendingCorrection = null,
            reputation = filterState.reputation
        )
        // The handler is set before show() so the first click already acts on this filter and
        // entry.
        popupMenu.menuItemClickHandler = MenuItemClickHandler(this, filterState, itemEntry)
        popupMenu.show()
    }

    override fun removeSearchHistory(searchHistory: SearchHistory) {
        val historyType = searchHistory.type
        val searchText = searchHistory.searchText
        val database = AppDatabase.open(SightApplication.instance.applicationContext, "app.db")
        // Null here means the database could not be opened.
        val deleteCount: Boolean? = if (database == null) {
            null
        } else {
            // Returns the database with a transaction already begun
            val db = b_2.A(database, database.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                // A row goes only when both type and text match; the result is true when at least
                // one row was removed.
                val deleted = db.delete(
                    "t_search_history",
                    "type = ? AND searchText = ?",
                    arrayOf(historyType.toString(), searchText)
                ) > 0
                // Without this, endTransaction rolls the delete back.
                db.setTransactionSuccessful()
                deleted
            } finally {
                db.endTransaction()
            }
        }
        // Throws NullPointerException when the database could not be opened, so the reload below
        // never runs.
        deleteCount!!
        // The list is re-read after the delete so the shown history no longer holds the removed
        // entry.
        this@MarketPurchaseCategorySelectActivity.searchHistory = ChatRoomListViewModel.readSearchHistory(1)
        showSearchResults(null)
    }

}
