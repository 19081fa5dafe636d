package com.quanefen.sight.view

import app.blocklist.BlocklistViewModel
import app.db.repo.GameDataRepository
import app.dto2.CatalogItemModel
import app.dto2.CategoryFilter
import app.dto2.TimeWindow
import app.market.category.MarketCategoryFragment
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.MarketCategoryAdapter
import com.quanefen.sight.db.dao.app.AppQueryDao
import app.menu.ItemPopupMenu
import androidx.appcompat.widget.PopupMenu

// The market search screen's names for the item kinds its presenter gives (weapon = skill points,
// tool = skill count, armor = level, accessory = skill slots): tools go with weapons as the
// class-bound kinds, armor and accessories are the ones filtered by class.
fun MarketCategoryFragment.CategoryPresenter.getTradePoints(): Int = getSkillCount()

fun MarketCategoryFragment.CategoryPresenter.getClassPoints(): Int = getLevel()

fun MarketCategoryFragment.CategoryPresenter.getClassSlots(): Int = getSkillSlots()

// The category page's sections shown as a grid and as a list
val MarketCategoryFragment.categoryGridAdapter: CategoryAdapter?
    get() = categoryAdapter

val MarketCategoryFragment.categoryListAdapter: MarketCategoryAdapter?
    get() = categoryAdapter2

val MarketCategoryFragment.binding: MarketCategoryFragment.CategoryViews?
    get() = views

/** The catalog entry of one item, from the game data; null when the item is not in it. */
fun GameDataRepository.getOrLoadEntry(eorzeadbItemId: String?, catalogId: Int, icon: String?): CatalogItemModel.CatalogItemEntry? =
    resolveSortedEntries(listOf(CatalogItemModel.CatalogItemInfo(eorzeadbItemId ?: "", catalogId, icon ?: "", 0))).firstOrNull()

/** A favourites row can be opened while it stands for a loaded favourite. */
fun BlocklistViewModel.isSelectable(position: Int): Boolean = position in catalogItems.indices

/** A favourite whose notification is on. */
val CategoryFilter.favorite: Boolean
    get() = selected

/** The id of a check-time window, as the check times list it. */
val TimeWindow.time: Int
    get() = id

/** The search history type of the market keyword search; the screen stores and reads type 1. */
val AppQueryDao.Companion.searchHistoryType: Int
    get() = 1

val AppQueryDao.Companion.mode: Int
    get() = searchHistoryType

// The item-click handler of the item menu under the names the market search screen sets it by
var ItemPopupMenu.menuItemClickHandler: PopupMenu.OnMenuItemClickListener?
    get() = actionHandler
    set(value) {
        actionHandler = value
    }

var ItemPopupMenu.clickHandler: PopupMenu.OnMenuItemClickListener?
    get() = actionHandler
    set(value) {
        actionHandler = value
    }

// The search dialog's keyboard watch under the names the screen's onCreate uses
internal typealias BlockAddErrorHandlerAction = SearchVisibilityListener

internal typealias ProfileFragment = KeyboardVisibilityListener

/** The category page's warning, which the screen points at the items or the search area. */
var MarketCategoryFragment.warningView: com.quanefen.sight.common.ui.app.Warning?
    get() = warning
    set(value) {
        warning = value
    }
