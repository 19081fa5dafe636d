package com.quanefen.sight.view

import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import app.ui.handlers.TabFadeBase
import app.ui.handlers.SettingCheckedListener
import app.ui.handlers.ToggleListener
import app.ui.handlers.MarketPurchaseClickListener
import app.ui.handlers.MarketPurchaseCategoryClickListener
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.CategoryItemsAdapter
import app.ui.adapter.FavoriteItemsAdapter
import app.ui.adapter.MarketCategoryAdapter
import app.ui.adapter.MarketPurchaseCategoryAdapter
import app.ui.adapter.MarketSearchAdapter
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import app.market.category.WorldStatusLayoutListener
import app.listener.SkillView
import app.presenter.MarketPresenter
import app.chatlog.MarketFavoriteUtils
import app.common.data.SightRepository
import app.db.repo.GameDataRepository
import app.key.ClassJobEntry
import app.dto2.AccountInfo
import app.dto2.CategoryFilter
import app.dto2.TimeWindow
import app.history.SearchHistory
import app.viewmodel.MarketPurchaseViewModel
import app.compare.NameKeyComparator
import app.sort.KeyComparator
import gb.y_2
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.BA
import java.util.Collections

class MarketPurchaseCategorySelectActivity : TabFadeBase(), SkillView, MarketCategoryFragment.CategoryListener,
    MarketFavoriteFragment.MarketFavoriteCallback, FavoriteItemsAdapter.FavoriteItemsListener,
    CategoryAdapter.CategoryListener, MarketCategoryAdapter.MarketCategoryListener,
    MarketSearchAdapter.OnItemClickListener,
    CategoryItemsAdapter.ItemsListener,
    MarketPurchaseCategoryAdapter.MarketPurchaseListener {

    interface LoadingListener {
        fun onResult(loading: Boolean)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    var isDirty = false
    var favoriteNotificationShown = 0
    var inputMethodManager: InputMethodManager? = null
    var listLayout: LinearLayout? = null
    var searchLayout: LinearLayout? = null
    var searchView: SearchView? = null
    var isSearchMode = false
    var lastItemId = 0
    var viewSwitcher: ViewSwitcher? = null
    var appIcon: QUANEFENAppIcon? = null
    var dialog: SoftInputDialog? = null

    var categoryAdapter: MarketSearchAdapter? = null
    var itemsAdapter: CategoryItemsAdapter? = null

    var categoryId = 0
    var selectedCategoryId = 0
    var armorKindCode = 0
    var accessoryKindCode = 0
    var parentCategoryId = 0
    var subCategoryId = 0
    var categoryId2 = 0
    var accountInfo: AccountInfo? = null

    var characterSkill: CharacterSkill? = null
    var dataSource: MarketPresenter? = null

    var fromPurchaseFlow = false
    var isEditing = false

    var categories: List<ClassJobEntry> = emptyList()
    var categoryMap: Map<Int, List<Int>> = LinkedHashMap()

    var accountId = ""
    val favoriteCounts = LinkedHashMap<Int, Int>()

    var catalogItems: List<CategoryFilter> = emptyList()
    var editedText = ""

    var priceList: List<TimeWindow> = emptyList()
    var checkTimes: List<Int> = emptyList()
    var categoryVisible = true

    var searchHistory: List<SearchHistory> = ArrayList()

    val viewModel: MarketPurchaseViewModel by viewModels()

    fun applySearchText(text: String) {
        defaultQuery = text
        // An empty query clears the results instead of searching. The text is stored as
        // defaultQuery in both cases.
        if (text != "") {
            dataSource?.search(categoryId2, text)
        } else {
            showSearchResults(null)
        }
    }

    fun showFavoriteDialog(
        position: Int,
        favorite: CategoryFilter?,
        itemId: Int
    ) {
        // A null favorite leaves editedText, isEditing and isDirty as the previous dialog set
        // them.
        favorite?.let {
            editedText = it.name.toString()
            isEditing = it.type == 1
            isDirty = it.selected
        }

        // An unknown itemId returns without a dialog, but any favorite fields copied above stay
        // overwritten.
        val item = GameDataRepository.findEntryByKey(itemId) ?: return
        MarketFavoriteUtils.showFavoriteDialog(
            this,
            position,
            item,
            favorite,
            object : TextInput.OnTextChangedListener {
                // editedText follows every keystroke, so it holds the current input even before
                // the dialog is confirmed.
                override fun onTextChanged(text: String) {
                    editedText = text
                }

                override fun afterTextChanged(editable: Editable) {}
            },
            SettingCheckedListener(this, 1),
            ToggleListener(this, 1),
            MarketPurchaseClickListener(this, position, itemId, favorite, item),
            MarketPurchaseCategoryClickListener(this, 1)
        )
    }

    /**
     * This fills the favorites badge and the favorites tab, refreshes the category list when it is
     * in state 1, and always dismisses the progress dialog last.
     */
    override fun onFavoritesLoaded(updateTime: Long, favorites: List<CategoryFilter>, isFromCallback: Boolean) {
        catalogItems = favorites
        var matchedCount = 0
        for (favorite in favorites) {
            // Only favorites with at least one match count toward the badge; a zero or negative
            // matchCount is ignored.
            if (favorite.matchCount.toInt() > 0) {
                matchedCount++
            }
        }
        // The badge on the favorites tab counts favorites that have matches.
        val badge = tabLayout?.getTabAt(1)?.customView
            ?.findViewById<TextView>(R.id.badge_count)
        if (badge != null) {
            if (matchedCount > 0) {
                badge.visibility = View.VISIBLE
                // Counts up to MAX_RECORD are shown exactly. Above that, the over-limit format
                // string is filled with MAX_RECORD instead of the real count.
                badge.text = if (matchedCount <= MAX_RECORD) {
                    matchedCount.toString()
                } else {
                    ResourceLookup.resolveString(this, "format_badge_over_num",
                        listOf(MAX_RECORD.toString()))
                }
            } else {
                // With no matched favorites the badge is hidden rather than showing 0.
                badge.visibility = View.GONE
            }
        }

        // Index 1 is the favorites tab, the same tab whose badge was set above. A missing fragment
        // skips all tab updates.
        val favoriteFragment = fragments[1] as MarketFavoriteFragment?
        if (favoriteFragment != null) {
            // Both adapter branches and the check-time indicator below use this one snapshot of
            // checkTimes.
            val marketItemCheckTimes = checkTimes
            // An empty result still resets the adapter, so stale rows are cleared. The blank-state
            // banner appears only when the fragment has a warning view and the banner lookup
            // succeeds.
            if (favorites.isEmpty()) {
                favoriteFragment.adapter?.let { adapter ->
                    adapter.checkTimes = marketItemCheckTimes
                    adapter.updateItems(ArrayList())
                }
                if (favoriteFragment.warning != null) {
                    val banner = SightRepository.findBanner("Market_Favorite_Blank")
                    if (banner != null) {
                        favoriteFragment.warning!!.showWarning(banner, y_2.a, null)
                        favoriteFragment.warning!!.visibility = View.VISIBLE
                    }
                }
                favoriteFragment.progressBar?.visibility = View.GONE
                favoriteFragment.refreshLayout?.visibility = View.GONE
                favoriteFragment.warning?.visibility = View.VISIBLE
                favoriteFragment.updateText?.text = ResourceLookup.resolveWithDates(
                    favoriteFragment.context, "format_time_unknown", null, null)
                favoriteFragment.favoriteCountText?.text = favorites.size.toString()
            } else {
                val comparator = NameKeyComparator<CategoryFilter>()
                comparator.add(KeyComparator(2))
                // Sorting happens in place, so the caller's list and catalogItems, which holds the
                // same reference, are reordered as well. The list must therefore be mutable.
                Collections.sort(favorites, comparator)
                favoriteFragment.recyclerView!!.addOnLayoutChangeListener(
                    WorldStatusLayoutListener(favoriteFragment)
                )
                favoriteFragment.adapter?.let { adapter ->
                    adapter.checkTimes = marketItemCheckTimes
                    adapter.updateItems(favorites)
                }
                favoriteFragment.refreshLayout?.visibility = View.VISIBLE
                favoriteFragment.warning?.visibility = View.GONE
            }
            // The pull-to-refresh spinner is stopped for both empty and non-empty results.
            favoriteFragment.refreshLayout?.isRefreshing = false

            val favoriteCount: Int
            val selectedCount: Int
            // An empty list forces both counts to 0 and the unknown-time text. Otherwise
            // updateTime is formatted and only selected favorites are counted.
            if (favorites.isEmpty()) {
                favoriteFragment.updateText?.text = ResourceLookup.resolveWithDates(
                    favoriteFragment.context, "format_time_unknown", null, null)
                favoriteCount = 0
                selectedCount = 0
            } else {
                favoriteFragment.updateText?.text = ResourceLookup.resolveWithDates(
                    favoriteFragment.context, "format_time", null,
                    listOf(updateTime))
                favoriteCount = favorites.size
                selectedCount = favorites.count { it.selected }
            }

            favoriteFragment.favoriteCountText?.text = favoriteCount.toString()
            // Three cases are handled here. With favorites, none selected and check times present,
            // an alert circle shows the first check time. With some selected but no check times, a
            // triangle shows the -1 text. Otherwise the icon is hidden and the first time, or -1,
            // is shown.
            if (favoriteCount > 0 && selectedCount == 0 && marketItemCheckTimes.isNotEmpty()) {
                favoriteFragment.checkTimeIcon?.visibility = View.VISIBLE
                favoriteFragment.checkTimeIcon?.setText(R.string.ICON_app_symbol_alert_circle)
                favoriteFragment.checkTimeIcon?.setTextColor(
                    ResourceLookup.getColorValue(favoriteFragment.context, BA.DB)
                )
                favoriteFragment.checkTimeText?.text = marketItemCheckTimes.firstOrNull()?.let {
                    favoriteFragment.callback?.formatCheckTime(it)
                }
            } else if (selectedCount > 0 && marketItemCheckTimes.isEmpty()) {
                favoriteFragment.checkTimeIcon?.visibility = View.VISIBLE
                favoriteFragment.checkTimeIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
                favoriteFragment.checkTimeIcon?.setTextColor(
                    ResourceLookup.getColorValue(favoriteFragment.context, BA.BB)
                )
                favoriteFragment.checkTimeText?.text = favoriteFragment.callback?.formatCheckTime(-1)
            } else {
                favoriteFragment.checkTimeIcon?.visibility = View.GONE
                favoriteFragment.checkTimeText?.text = favoriteFragment.callback?.formatCheckTime(
                    if (marketItemCheckTimes.isNotEmpty()) marketItemCheckTimes[0] else -1
                )
            }

            // The notification update fires at most once per activity instance. It runs only for a
            // callback-driven load while tab 1 is selected, and it passes whether no check times
            // exist.
            if (isFromCallback && selectedTab == 1
                && favoriteNotificationShown < 1) {
                favoriteFragment.updateNotifications(checkTimes.isEmpty())
                favoriteNotificationShown++
            }
        }

        // Index 0 is the category tab, which is refreshed only while its transitionState is 1.
        val categoryFragment = fragments[0] as MarketCategoryFragment?
        if (categoryFragment != null && categoryFragment.transitionState == 1) {
            categoryFragment.views?.categoryAdapter?.notifyDataSetChanged()
            categoryFragment.setLoadingVisible(false)
        }
        dismissProgressDialog()
    }
}
