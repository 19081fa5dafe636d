package com.quanefen.sight.view

import android.app.SearchManager
import app.request.MarketApiProvider
import app.menu.ConfirmDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.activity.UtilityHelpers
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewSwitcher
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.handlers.CategoryFocusListener
import app.ui.handlers.CategorySearchHandler
import activity.HistoryClickListener
import app.ui.handlers.MarketCategoryClickListener
import app.ui.handlers.MarketPurchaseCategoryClickListener
import app.ui.handlers.MarketTabPageListener
import app.ui.handlers.TabFadeBase
import app.ui.handlers.TabPageChangeListener
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.MarketCategoryAdapter
import app.ui.adapter.MarketPurchaseCategoryAdapter
import app.ui.adapter.MarketSearchAdapter
import app.ui.adapter.FavoriteAdapter
import key.KeyItem
import blocklist.BlocklistItem
import cache.GameDataCache
import app.listener2.MultiCallback
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.AppQueryDao
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.key.ClassJobEntry
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import app.listener.SkillView
import app.dto2.AccountInfo
import app.dto2.TimeWindow
import net.sqlcipher.database.SQLiteDatabase
import app.menu.TitledFragmentAdapter
import query.DatabaseQuery
import app.common.data.SightRepository
import schedule.QuestQuery
import store.AccountStore
import util001.framework.init.SharedConstants
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TimeZone
import android.text.Editable
import android.widget.TextView
import androidx.activity.viewModels
import app.ui.handlers.SettingCheckedListener
import app.ui.handlers.ToggleListener
import app.ui.handlers.MarketPurchaseClickListener
import app.market.category.WorldStatusLayoutListener
import app.presenter.MarketPresenter
import app.chatlog.MarketFavoriteUtils
import app.db.repo.GameDataRepository
import app.dto2.CategoryFilter
import app.compare.NameKeyComparator
import app.sort.KeyComparator
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.quanefen.sight.dto.response.CharacterSkill
import java.util.Collections
import android.content.Intent
import app.banner.Banner
import app.dto2.CatalogItemModel
import app.key.ItemInfo
import app.ui.adapter.SearchHistoryAdapter
import com.quanefen.sight.common.ui.app.Warning
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.min
import market.ItemAction
import app.key.SearchCategory
import android.graphics.drawable.Drawable
import app.chat.message.AppDatabase
import app.db.repo.ChatRoomListViewModel
import app.dto2.ItemListDto
import app.menu.ItemPopupMenu
import app.ui.handlers.MenuItemClickHandler
import androidx.emoji2.text.CatalogLoadedDispatcher
import app.chatlog.CategoryEntry
import util.AnalyticsParams
import app.presenter.MarketFavoriteNotificationHandler
import app.addressbook.sync.AppDbUtils
import ui.FocusHandler
import android.app.Dialog
import android.view.KeyEvent
import android.view.MotionEvent
import com.quanefen.sight.common.util.ToastUtil
import repository.SearchHistoryInsert
import repository.SearchHistoryRepository
import search.SearchHistory
import app.blocklist.BlocklistViewModel

/**
 * 購入欄で利用するカテゴリ選択画面
 *
 * Hosts the market search dialog. The dialog shows either search results with a count, or the
 * search history with a delete-all control.
 */
class MarketPurchaseCategorySelectActivity : TabFadeBase(), SkillView, MarketCategoryFragment.CategoryPresenter,
    MarketFavoriteFragment.MarketFavoriteCallback, MarketSearchAdapter.ResultListener, FavoriteAdapter.ItemListener,
    CategoryAdapter.CategoryListener, MarketCategoryAdapter.CategoryClickListener,
    MarketSearchAdapter.OnItemClickListener, SearchHistoryAdapter.HistoryListener,
    MarketPurchaseCategoryAdapter.MarketPurchaseListener {

    interface LoadingListener {
        fun onResult(loading: Boolean)
    }

    companion object {
        const val INITIAL_VALUE = 0

        /** The favourites tab badge shows counts up to this; above it, the over-limit text. */
        const val MAX_RECORD = 99
    }

    /**
     * Class/job entries taken from the repository in onCreate and handed out unchanged by
     * getClassItems.
     */
    var categories: List<ClassJobEntry> = emptyList()

    /**
     * Replaced in onCreate by the repository's cached class/job category map; getSkillIdsForClass
     * reads it by key and returns a copy, or an empty list for a missing key.
     */
    @JvmField
    var categoryMap: Map<Int, List<Int>> = LinkedHashMap()

    /**
     * Repository value for the keyword-search limit constant; showSearchResults puts it into the
     * guide banner's MessageMain parameter.
     */
    var categoryId: Int = 0
    /**
     * Minimum class/job level from the repository, returned by getMinLevel.
     */
    @JvmField
    var category: Int = 0
    /**
     * Weapon kind code from the repository; getSkillPoints returns it, so bindCategory's sp is
     * this value while the category fragment's presenter is this activity.
     */
    var currentPage: Int = 0
    /**
     * Tool kind code from the repository; getSkillCount returns it.
     */
    var selectedCategoryId: Int = 0
    /**
     * Armor kind code from the repository; getLevel returns it.
     */
    var armorKindCode: Int = 0
    /**
     * Accessory kind code from the repository; getSkillSlots returns it.
     */
    var accessoryKindCode: Int = 0
    var parentCategoryId = 0
    var subCategoryId = 0
    /**
     * Passed to the presenter's search by applySearchText; onCreate reads it by the literal key
     * name and falls back to 100 when the lookup is negative.
     */
    var categoryId2: Int = 0
    /**
     * Read from the launching intent; all three listing launches forward it, and isFiltered
     * returns it, which bindDetail uses to choose the board icon while the fragment's presenter is
     * this activity.
     */
    @JvmField
    var fromPurchaseFlow: Boolean = false
    /**
     * Level cap from the repository, returned by maxLevel and, through it, getMaxLevel.
     */
    var levelLimit = 0

    /**
     * Account id from the stored account, or empty when it has none; passed to the presenter's
     * load and level-filter calls and exposed as selectedListingId.
     */
    @JvmField
    var accountId = ""
    /**
     * Seeded from storage in onCreate, replaced by setTimes and setIds, returned by
     * getFavoriteIds, and read by onFavoritesLoaded to pick the check-time icon; when it is empty
     * the check-time text is formatted from -1.
     */
    @JvmField
    var checkTimes: List<Int> = emptyList()
    /**
     * Time windows built for the device's default time zone; getItemTitle finds one by id to
     * format its label.
     */
    var priceList: List<TimeWindow> = emptyList()
    /**
     * History entries of type 1, the only type this screen reads or writes; reread after each
     * insert in saveSearchHistory and each delete in removeSearchHistory.
     */
    @JvmField
    var searchHistory: List<SearchHistory> = mutableListOf()

    /**
     * History limit from the repository, handed to SearchHistoryInsert with each new entry.
     */
    var categoryIndex: Int = 0

    /**
     * Holds the stored account first and then whatever bindDetail receives; loadFavorites reads it
     * for the world label.
     */
    @JvmField
    var detail: AccountInfo? = null
    var accountInfo: AccountInfo? = null
    /**
     * Set by setCharacterSkill and showSkill and cleared by clearSkills; bindCategory reads it
     * through getCharacterSkill to match the character's class/job and skill levels.
     */
    @JvmField
    var characterSkill: CharacterSkill? = null
    /**
     * Created as the last step of onCreate, so the null-safe calls on it do nothing before then.
     */
    @JvmField
    var dataSource: MarketPresenter? = null
    // The favourites page's first start reads the check times back from the server.
    @JvmField
    var favoritePending: Boolean = true

    /**
     * Full-screen search dialog built in onCreate and dismissed in finish.
     */
    @JvmField
    var dialog: SoftInputDialog? = null
    @JvmField
    var searchView: SearchView? = null

    /**
     * Adapter of the search result list; showSearchResults clears and refills it and reads its
     * item count.
     */
    var categoryAdapter: MarketSearchAdapter? = null
    /**
     * Adapter of the search history list, filled by showWarning when the query is empty.
     */
    var itemsAdapter: SearchHistoryAdapter? = null

    /**
     * Action view inflated without a parent; it holds the search button and takes the title's
     * place once onCreate installs it.
     */
    var viewSwitcher: ViewSwitcher? = null
    /**
     * Search button in the action view; hidden in onCreate and shown by init.
     */
    @JvmField
    var appIcon: QUANEFENAppIcon? = null

    /**
     * Used by the dialog's touch handler to close the keyboard.
     */
    var inputMethodManager: InputMethodManager? = null

    /**
     * The dialog's search layout, which takes focus each time the dialog is shown.
     */
    var contentLayout: LinearLayout? = null
    /**
     * The dialog's input-lock layout, given its own click listener in onCreate.
     */
    var footerLayout: LinearLayout? = null
    var listLayout: LinearLayout? = null
    var searchLayout: LinearLayout? = null

    /**
     * Favourite-dialog state together with editing and editedText: showFavoriteDialog seeds the
     * three from the chosen favourite, the text listener updates editedText, and onFavoriteResult
     * resets them to false, false and empty.
     */
    var dirty = false
    var editing = false
    /**
     * When true, the next non-empty result list in showSearchResults saves the current query to
     * the history; any result, empty, null or not, clears it.
     */
    var pendingRefresh = false
    /**
     * Counts notification updates from onFavoritesLoaded; it is only ever incremented, so the
     * check against 1 limits them to one per activity instance.
     */
    var favoriteNotificationShown = 0
    var isSearchMode = false
    var lastItemId = 0

    /**
     * Sent unchanged as an extra with each listing launch.
     */
    val favoriteCounts: LinkedHashMap<Int, Int> = LinkedHashMap<Int, Int>()

    /**
     * Favourites from the last onFavoritesLoaded call, searched by catalog id in findWatchPrice.
     */
    var catalogItems: List<CategoryFilter> = emptyList()
    var editedText = ""
    var categoryVisible = true

    /**
     * Activity-scoped through viewModels(), so it survives configuration changes; it holds the
     * connection state, a pending category, and the watched, blocked, selectable and acquired
     * lookups.
     */
    val viewModel: BlocklistViewModel by viewModels()

    /**
     * Setup order matters: the data the fragments read is loaded before the layout, the dialog
     * window is configured before its content is set, and the presenter is created last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already have finished the activity in super.onCreate; the rest of
        // setup is skipped then.
        if (isFinishing) {
            return
        }
        fromPurchaseFlow = intent.getBooleanExtra(SharedConstants.FROM_PURCHASE_FLOW, false)
        val repository = SightRepository.instance
        categories = repository.detailClassJobs
        // The category map is loaded at most once per repository: the repository's own cache
        // first, then the shared GameDataCache store, and only when both are empty a query on the
        // game database, whose result is written back to both caches.
        if (repository.cachedClassJobCategories == null) {
            var cache = GameDataCache.instance
            // Creates and publishes the shared cache when none exists yet, so the store read below
            // always has an object.
            if (cache == null) {
                cache = GameDataCache()
                GameDataCache.instance = cache
            }
            var loaded: Map<Int, List<Int>> = cache.store.classJobCategories
            // キャッシュが空の場合はゲームDBから読み込む
            if (loaded.isEmpty()) {
                val applicationContext = SightApplication.instance.applicationContext
                val query = DatabaseQuery(7)
                val gameDatabase = AppDatabase.getInstance(applicationContext, "game.sqlite")
                // With no game database the result stays null, and the non-null assertion further
                // down rejects it.
                val result: Any? = if (gameDatabase == null) {
                    null
                } else {
                    val database: SQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(
                        gameDatabase,
                        gameDatabase.passphrase,
                        "PRAGMA main.locking_mode = NORMAL"
                    )
                    // Marked successful only after the query returns; endTransaction in finally
                    // then commits, while an exception skips the mark and the transaction ends
                    // without committing.
                    try {
                        val value = query.run(database)
                        database.setTransactionSuccessful()
                        value
                    } finally {
                        database.endTransaction()
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val queried = result as Map<Int, List<Int>>?
                var cacheForStore = GameDataCache.instance
                if (cacheForStore == null) {
                    cacheForStore = GameDataCache()
                    GameDataCache.instance = cacheForStore
                }
                loaded = queried!!
                cacheForStore.store.classJobCategories = loaded
            }
            // Cached on the repository so later screens skip the whole lookup.
            repository.cachedClassJobCategories = loaded
        }
        categoryMap = repository.cachedClassJobCategories!!
        // Both come from the repository by name; category later serves as the minimum level and
        // categoryId as the number in the search guide banner.
        categoryId = repository.getCategoryIdByName(SharedConstants.MARKET_KEYWORDSEARCH_LIMIT)
        category = repository.getCategoryIdByName(SharedConstants.CLASSJOB_LEVEL_MIN)
        // The level filter runs from the lowest level to the level cap.
        levelLimit = repository.getCategoryIdByName("CLASSJOB_LEVEL_CAP")
        // Kind codes for weapon, tool, armor and accessory, handed out by getSkillPoints,
        // getSkillCount, getLevel and getSkillSlots.
        currentPage = repository.getCategoryIdByName("MARKET_ITEM_KIND_WEAPON")
        selectedCategoryId = repository.getCategoryIdByName("MARKET_ITEM_KIND_TOOL")
        armorKindCode = repository.getCategoryIdByName("MARKET_ITEM_KIND_ARMOR")
        accessoryKindCode = repository.getCategoryIdByName("MARKET_ITEM_KIND_ACCESSARY")
        categoryId2 = repository.getCategoryIdByName("MARKET_KEYWORDSEARCH_LIMIT")
        val zone = TimeZone.getDefault()
        priceList = QuestQuery.createTimeWindows(zone)
        checkTimes = ChatRoomListViewModel.readMarketItemCheckTimes()
        categoryIndex = repository.getCategoryId("MARKET_SEARCH_HISTORY_MAX")
        // Example: a lookup of -1 becomes 100, while 0 and above are kept as read.
        if (categoryId2 < 0) {
            categoryId2 = 100
        }
        val account = AccountStore.loadAccount()
        detail = account
        accountId = account.accountId ?: ""
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_market_purchase_category_select)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        viewSwitcher = View.inflate(this, R.layout.action_item_listing, null) as ViewSwitcher
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = TitledFragmentAdapter(this)
        // With two pages, a limit of 2 keeps both fragments alive while the other page is shown.
        viewPager.setOffscreenPageLimit(2)
        // Category page under key 0 and favourites page under key 1; every later fragments[0] or
        // fragments[1] lookup relies on these keys.
        val fragmentMap = LinkedHashMap<Int, Fragment>()
        fragments = fragmentMap
        val featureMode = MarketCategoryFragment.DEFAULT_MODE
        SightApplication.instance.apiConfig
        val categoryFragment = MarketCategoryFragment()
        // The category page gets this activity as its presenter and for all four of its callback
        // slots.
        categoryFragment.presenter = this
        categoryFragment.classCallbacks = this
        categoryFragment.itemCallbacks = this
        categoryFragment.categoryCallbacks = this
        categoryFragment.sectionCallbacks = this
        fragmentMap[0] = categoryFragment
        val fragmentMap2 = fragments
        val marketFavoriteFragment = MarketFavoriteFragment()
        marketFavoriteFragment.callback = this
        marketFavoriteFragment.itemListener = this
        fragmentMap2[1] = marketFavoriteFragment
        // Pages are added in key order, so adapter position 0 is the category page and position 1
        // the favourites page, matching the tab labels below.
        val categoryPage = fragments[0] as MarketCategoryFragment?
        if (categoryPage != null) {
            adapter.addFragment(
                categoryPage,
                ResourceHelper.ResourceLookup.resolveString(this, "p011_title", null)
            )
        }
        val favoritePage = fragments[1] as MarketFavoriteFragment?
        if (favoritePage != null) {
            adapter.addFragment(
                favoritePage,
                ResourceHelper.ResourceLookup.resolveString(this, "p012_title", null)
            )
        }
        viewPager.setAdapter(adapter)
        // Restores the tab stored under market_active_tab, 0 by default, without a scroll
        // animation.
        viewPager.setCurrentItem(SettingUtil.getInt2(0, "market_active_tab"), false)
        viewPager.registerOnPageChangeCallback(MarketTabPageListener(this))
        lastTab = repository.getCategoryId("HOME_UPDATE_BADGE_MAX")
        tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // Tab labels in page order; the mediator looks each one up by position.
        val tabEntries = ArrayList<TabIndex>()
        tabEntries.add(TabIndex(R.string.p011_title))
        tabEntries.add(TabIndex(R.string.p012_title))
        val tabLayoutView = tabLayout
        tabLayoutView?.let {
            val mediator = TabLayoutMediator(
                it,
                viewPager,
            ) { tab, position ->
                // Each tab is a text label taken from its entry.
                val tabView = View.inflate(this, R.layout.tab_item_market, null)
                tabView.findViewById<TextView>(R.id.txt_tab).setText(tabEntries[position].index)
                tab.customView = tabView
            }
            mediator.attach()
            val tabLayoutView = tabLayout!!
            val tabCount = tabLayoutView.tabCount
            // Starts with the first tab opaque and the rest at half alpha; fadeTabs then corrects
            // this for the page actually restored.
            for (index in 0 until tabCount) {
                val tab = tabLayout!!.getTabAt(index)!!
                val tabView = tab.customView ?: continue
                tabView.alpha = if (index == 0) 1.0f else 0.5f
            }
            viewPager.registerOnPageChangeCallback(TabPageChangeListener(this))
            fadeTabs(tabLayout!!, viewPager.currentItem)
        }
        // Sets a title, which the action view installed at the end of onCreate then takes the
        // place of.
        setActionView(R.string.p001_title)
        appIcon = viewSwitcher?.findViewById(R.id.btn_search)
        appIcon?.setOnClickListener(MarketCategoryClickListener(this, 0))
        // Stays hidden until init makes it visible.
        appIcon?.setVisibility(View.GONE)
        val historyType = AppQueryDao.searchHistoryType
        searchHistory = ChatRoomListViewModel.readSearchHistory(1)
        dialog = SoftInputDialog(this)
        val dialogRef = dialog
        val window = dialogRef?.getWindow()
        // Window features must be requested before the dialog's setContentView; a layout of -1 by
        // -1 is MATCH_PARENT both ways, which makes the dialog full-screen.
        if (window != null) {
            val dialogForWindow = dialog!!
            val window = dialogForWindow.window
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
            window.attributes.windowAnimations = R.style.App_Animation_SlideFromBottom
            window.setLayout(-1, -1)
        }
        val dialogForContent = dialog
        dialogForContent?.setContentView(R.layout.dialog_market_search)
        val viewSwitcherSearch = dialog?.findViewById<LinearLayout>(R.id.layout_input_lock)
        footerLayout = viewSwitcherSearch
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val search_view = dialog?.findViewById<SearchView>(R.id.search_view)
        searchView = search_view
        search_view?.queryHint = getString(R.string.item_search_form_guide)
        // Ties the search view to this activity's searchable configuration.
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.setOnQueryTextListener(CategorySearchHandler(this))
        val searchMagIcon = searchView?.findViewById<ImageView>(R.id.search_mag_icon)
        searchMagIcon?.setOnClickListener(MarketCategoryClickListener(this, 1))
        val layoutAction = BlockAddErrorHandlerAction(this)
        val searchDialog = dialog?.findViewById<View>(R.id.layout_search_dialog)
        if (searchDialog != null) {
            val viewTreeObserver: ViewTreeObserver? = searchDialog.viewTreeObserver
            // Runs a listener, built from the dialog view and the action object, on every layout
            // pass of the search dialog.
            viewTreeObserver?.addOnGlobalLayoutListener(ProfileFragment(searchDialog, layoutAction))
        }
        searchView?.setOnQueryTextFocusChangeListener(CategoryFocusListener(this))
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView?.setIconifiedByDefault(false)
        dialog?.findViewById<View>(R.id.icon_search_cancel)
            ?.setOnClickListener(MarketPurchaseCategoryClickListener(this, 0))
        val recyclerSearchItems = dialog?.findViewById<RecyclerView>(R.id.recycler_search_items)
        recyclerSearchItems?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
        val categoryAdapter = MarketSearchAdapter(this, this)
        this.categoryAdapter = categoryAdapter
        recyclerSearchItems?.adapter = categoryAdapter
        val recyclerSearchHistory = dialog?.findViewById<RecyclerView>(R.id.recycler_search_history)
        recyclerSearchHistory?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
        val itemsAdapter = SearchHistoryAdapter(this, this)
        this.itemsAdapter = itemsAdapter
        recyclerSearchHistory?.adapter = itemsAdapter
        contentLayout = dialog?.findViewById<LinearLayout>(R.id.layout_search_dialog)
        footerLayout?.setOnClickListener(MarketCategoryClickListener(this, 2))
        dialog?.findViewById<View>(R.id.search_history_all_del)
            ?.setOnClickListener(HistoryClickListener(this, 0))
        // Puts the dialog in its empty-query state: the stored history if there is any, otherwise
        // the search guide banner.
        showSearchResults(null)
        // The View overload installs the action view that holds the search button.
        setActionView(viewSwitcher)
        registerResultCallback(MultiCallback(this, 12))
        // Created last, after the fragments and the dialog exist.
        dataSource = MarketPresenter(this)
    }

    /**
     * Stores the text as defaultQuery, which query reads back for showWarning, showSearchResults
     * and onItemSelected. A non-empty text asks the presenter to search with categoryId2, and the
     * results come back through showKeyItems and onItemsLoaded; an empty text resets the dialog
     * without a request.
     */
    fun applySearchText(text: String) {
        defaultQuery = text
        if (text != "") {
            dataSource?.search(categoryId2, text)
        } else {
            showSearchResults(null)
        }
    }

    /**
     * Seeds the dialog state from the favourite, then opens the favourite dialog for the item with
     * itemId; an id with no game-data entry returns before any dialog shows, with the state
     * already seeded.
     */
    fun showFavoriteDialog(
        position: Int,
        favorite: CategoryFilter?,
        itemId: Int
    ) {
        // A null favorite leaves editedText, editing and dirty as the previous dialog set
        // them.
        favorite?.let {
            // Example: a target price of 1500 becomes the text 1500, type 1 turns editing on, and
            // the selected flag becomes dirty.
            editedText = it.targetPrice.toString()
            editing = it.type == 1
            dirty = it.selected
        }

        val item = GameDataRepository.findEntryByKey(itemId) ?: return
        MarketFavoriteUtils.showFavoriteDialog(
            this,
            position,
            item,
            favorite,
            object : TextInput.OnTextChangedListener {
                // Keeps the typed price in editedText as the user types.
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
     * Redraws both pages after favourites arrive: the favourites-tab badge, the favourites list or
     * its blank banner, the update time, the favourite count and the check-time alert, then the
     * category list when that page shows items.
     */
    override fun onFavoritesLoaded(updateTime: Long, favorites: List<CategoryFilter>, isFromCallback: Boolean) {
        catalogItems = favorites
        // Counts favourites with at least one match; only this count drives the badge.
        var matchedCount = 0
        for (favorite in favorites) {
            if (favorite.matchCount.toInt() > 0) {
                matchedCount++
            }
        }
        // The badge on the favorites tab counts favorites that have matches.
        val badge = tabLayout?.getTabAt(1)?.customView
            ?.findViewById<TextView>(R.id.badge_count)
        if (badge != null) {
            // Example: 5 matches show 5, 99 show 99, and 120 show the over-limit text built with
            // 99; no matches hide the badge.
            if (matchedCount > 0) {
                badge.visibility = View.VISIBLE
                badge.text = if (matchedCount <= MAX_RECORD) {
                    matchedCount.toString()
                } else {
                    ResourceLookup.resolveString(this, "format_badge_over_num",
                        listOf(MAX_RECORD.toString()))
                }
            } else {
                badge.visibility = View.GONE
            }
        }

        val favoriteFragment = fragments[1] as MarketFavoriteFragment?
        if (favoriteFragment != null) {
            val marketItemCheckTimes = checkTimes
            // No favourites: an emptied list, the blank banner when the repository has it, a
            // hidden refresh layout and the unknown-time text.
            if (favorites.isEmpty()) {
                favoriteFragment.adapter?.let { adapter ->
                    adapter.checkTimes = marketItemCheckTimes
                    adapter.updateItems(ArrayList())
                }
                if (favoriteFragment.warning != null) {
                    val banner = SightRepository.findBanner("Market_Favorite_Blank")
                    if (banner != null) {
                        favoriteFragment.warning!!.showWarning(banner, emptyMap(), null)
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
                // Sorts the list in place before it reaches the adapter; catalogItems refers to
                // the same list object, so it sees the new order too.
                val comparator = NameKeyComparator<CategoryFilter>()
                comparator.add(KeyComparator(2))
                Collections.sort(favorites, comparator)
                // A layout listener is added to the favourites list on each non-empty load.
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
            // Stops the pull-to-refresh spinner whichever branch ran.
            favoriteFragment.refreshLayout?.isRefreshing = false

            val favoriteCount: Int
            val selectedCount: Int
            // The update text is written again here, now with the update time when there are
            // favourites.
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
            // Three cases, checked in order. Example: 4 favourites, none selected, check times [3]
            // gives the alert circle in the warning colour and the text for time 3. Selected
            // favourites with no check times give the alert triangle in the caution colour and the
            // text for -1. Anything else hides the icon and shows the first check time, or -1 when
            // there is none.
            if (favoriteCount > 0 && selectedCount == 0 && marketItemCheckTimes.isNotEmpty()) {
                favoriteFragment.checkTimeIcon?.visibility = View.VISIBLE
                favoriteFragment.checkTimeIcon?.setText(R.string.ICON_app_symbol_alert_circle)
                favoriteFragment.checkTimeIcon?.setTextColor(
                    ResourceLookup.getColorValue(favoriteFragment.context, SharedConstants.COMMON_TXT_WARNING_COLOR)
                )
                favoriteFragment.checkTimeText?.text = marketItemCheckTimes.firstOrNull()?.let {
                    favoriteFragment.callback?.formatCheckTime(it)
                }
            } else if (selectedCount > 0 && marketItemCheckTimes.isEmpty()) {
                favoriteFragment.checkTimeIcon?.visibility = View.VISIBLE
                favoriteFragment.checkTimeIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
                favoriteFragment.checkTimeIcon?.setTextColor(
                    ResourceLookup.getColorValue(favoriteFragment.context, SharedConstants.COMMON_TXT_CAUTION_COLOR)
                )
                favoriteFragment.checkTimeText?.text = favoriteFragment.callback?.formatCheckTime(-1)
            } else {
                favoriteFragment.checkTimeIcon?.visibility = View.GONE
                favoriteFragment.checkTimeText?.text = favoriteFragment.callback?.formatCheckTime(
                    if (marketItemCheckTimes.isNotEmpty()) marketItemCheckTimes[0] else -1
                )
            }

            // Notifications are updated only for a callback-driven load while the favourites tab
            // is selected, and at most once per activity.
            if (isFromCallback && selectedTab == 1
                && favoriteNotificationShown < 1) {
                favoriteFragment.updateNotifications(checkTimes.isEmpty())
                favoriteNotificationShown++
            }
        }

        // The category page refreshes its list only while its transition state is 1, and its
        // loading indicator is cleared.
        val categoryFragment = fragments[0] as MarketCategoryFragment?
        if (categoryFragment != null && categoryFragment.transitionState == 1) {
            categoryFragment.views?.categoryAdapter?.notifyDataSetChanged()
            categoryFragment.setLoadingVisible(false)
        }
        dismissProgressDialog()
    }

    override fun maxLevel(): Int {
        return levelLimit
    }

    /**
     * Opens the listing screen for a catalog entry through the shared activity launcher, with the
     * gil amount and item count extras at 0 and the blocked flag looked up on the view model by
     * catalog id.
     */
    override fun onItemSelected(itemInfo: CatalogItemModel.CatalogItemEntry) {
        val intent = Intent(this, ItemMarketListingActivity::class.java)
        intent.putExtra(SharedConstants.EXTRA_CATALOG_ITEM, itemInfo)
        intent.putExtra("GIL_AMOUNT", 0)
        intent.putExtra("ITEMS_COUNT", 0)
        intent.putExtra(SharedConstants.EXTRA_FAVORITE_COUNTS, favoriteCounts)
        intent.putExtra(SharedConstants.EXTRA_FROM_PURCHASE_FLOW, fromPurchaseFlow)
        val isBlocked = viewModel.isBlocked(itemInfo.catalogId.toInt())
        intent.putExtra(SharedConstants.EXTRA_IS_BLOCKED, isBlocked)
        intentLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * Rebuilds the search dialog from a result list. A non-empty list shows the results, an empty
     * list shows the no-match banner, and null, meaning no search ran, shows the guide banner.
     * Both banner cases go through showWarning, which shows the history instead when the query is
     * empty and history exists.
     */
    fun showSearchResults(list: List<ItemInfo>?) {
        val searchAdapter = categoryAdapter
        if (searchAdapter != null) {
            // The adapter is emptied under its own lock before being notified, so each call
            // replaces the items rather than adding to them.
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

                // A pending save stores the current query once results arrive, then clears the
                // flag. Example: with pendingRefresh set, a query returning 3 items adds that
                // query to the history.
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
                    // The banner must exist in the repository; the non-null assertion fails
                    // otherwise.
                    showWarning(warningView, banner!!, emptyMap())
                }
                pendingRefresh = false
            }

            else -> {
                val banner =
                    SightRepository.findBanner("Market_KeywordSearch_Guide")
                val templateParams = HashMap<String, List<String>>()
                // Example: a categoryId of 50 fills MessageMain with the single string 50.
                templateParams["MessageMain"] = listOf(categoryId.toString())

                if (warningView != null) {
                    showWarning(warningView, banner!!, templateParams)
                }
                pendingRefresh = false
            }
        }

        // Shows the adapter's count after the refill: 3 results give 3, and the empty and null
        // cases give 0.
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
        // A non-empty query always shows the banner over the result view, even when history
        // exists; only an empty query with at least one history entry switches to the history
        // list.
        when {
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
        // Does nothing before the dialog exists. Results mode shows the result list, the count and
        // the keyword-search header and hides delete-all; history mode shows the opposite set
        // under the history title.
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

    /**
     * Applies a picked search category to the category page: header icon and name, an emptied item
     * list, the level filter, and, for the four point types, the class/job and level spinners, the
     * status tint and the filter row; the search warning and the toggle animation come last.
     */
    fun bindCategory(sc: SearchCategory)
    {
        val e = fragments[0] as MarketCategoryFragment? ?: return
        e.setLoadingVisible(true)

        val sp = e.presenter?.getSkillPoints()
        val tp = e.presenter?.getTradePoints()
        val cp = e.presenter?.getClassPoints()
        val cc = e.presenter?.getClassSlots()
        val cs = e.presenter?.getCharacterSkill()

        // Selections are kept when neither the previous nor the new category type is skill or trade points.
        val previous = e.filterState
        val previousType = previous?.type?.id
        val newType = sc.type?.id
        // Example: a previous category and a new one whose types are neither sp nor tp give pos 1,
        // which the restore branch below uses to request a refresh; a skill or trade point type on
        // either side gives 0.
        val pos = if (previous != null && previousType !== sp && previousType !== tp
            && newType !== sp && newType !== tp) 1 else 0

        // Replaced only after the previous filter state has been read for pos.
        e.filterState = sc

        // Each call sets a fresh listener; the return button toggles the fragment's state.
        e.views?.root?.findViewById<QUANEFENAppIcon>(R.id.btn_return)?.setOnClickListener {
            e.changeState()
        }

        e.views?.root?.findViewById<QUANEFENAppIcon>(R.id.icon_category)?.let {
            // The icon text is the resource named ICON_ followed by the category's icon.
            it.text =
                ResourceHelper.ResourceLookup.resolveString(e.context, "ICON_${sc.icon}", null)
        }

        e.views?.root?.findViewById<TextView>(R.id.txt_category)?.let{
            it.text =  sc.name
        }

        // The list view is shown at full opacity and the grid dimmed to 0.2.
        e.views?.listView?.alpha = 1f
        e.views?.gridView?.alpha = 0.2f
        e.views?.itemsAdapter?.submitList(emptyList())

        // With this activity as presenter, the category key reaches the presenter's filterByLevel
        // together with the account id.
        e.presenter!!.setLevelFilter(sc.key)

        // Only these four point types use the class/job and level filters; other categories hide
        // the filter row.
        if (newType === sp || newType === tp || newType === cp || newType === cc)
        {
            // ml is the highest level among the spinner's level items, or 1 when it has none.
            // Example: items for levels 1 to 90 give 90.
            var ml = 1

            e.views?.levelSpinner?.adapter?.let {
                val m = ArrayList<Int>()

                for (i in 0..it.count - 1) {
                    (it.getItem(i) as? MarketCategoryFragment.LevelItem)?.level?.let { m.add(it) }
                }

                ml = m.maxOrNull() ?: ml
            }

            val selectedCategory = e.selectedCategory
            // Looks for a matching class/job unless a previous class/job and level are both kept
            // and the type is cp or cc; in that case the previous choice is restored instead.
            if (selectedCategory == null || e.selectedLevel == null || (newType !== cp && newType !== cc)) {
                var c: MarketCategoryFragment.CategoryItem? = null

                // A class/job id of 0 means the character's current class/job.
                loop@ for (ci in e.categoryItems) {
                    // A nonzero or null id is matched by id: against the job alone for items that
                    // use a job, otherwise against the base class first and then the job. Id 0 is
                    // matched by name against the character's class/job, and finds nothing without
                    // character skills.
                    if (sc.classJobId == null || sc.classJobId != 0) {
                        if (ci.useJob && ci.job != null) {
                            if (ci.job!!.id == sc.classJobId) {
                                c = ci
                                break@loop
                            }
                        } else {
                            if (ci.baseClass?.id == sc.classJobId) {
                                c = ci
                                break@loop
                            }
                            if (ci.job?.id == sc.classJobId) {
                                c = ci
                                break@loop
                            }
                        }
                    } else {
                        if (cs != null) {
                            val v = cs.getClassJob()
                                if (ci.useJob && ci.job != null)  {
                                    if (ci.job!!.name == v) {
                                        c = ci
                                        break@loop
                                    }
                                } else {
                                    if (ci.baseClass!!.name == v) {
                                        c = ci
                                        break@loop
                                    }

                                    if (ci.job?.name == v) {
                                        c = ci
                                        break@loop
                                    }
                                }
                        }
                    }
                }

                // Selects the match and its level. The level index is zero-based: a skill level of
                // 95 with ml 90 gives index 89, level 30 gives 29, and no matching skill gives 0.
                // No match leaves both spinners as they were.
                if (c != null) {
                    e.views?.classSpinner?.setSelection(e.categoryItems.indexOf(c))

                    val lp = cs?.getSkills()?.find { it.key == c?.baseClass?.id }
                    val mp = if (lp != null) min(lp.level.toInt(), ml) - 1 else 0

                    e.views?.levelSpinner?.setSelection(mp)
                }
            } else {
                e.views?.classSpinner?.setSelection(e.categoryItems.indexOf(selectedCategory))

                val selectedLevel = e.selectedLevel
                if (selectedLevel != null) {
                    // Clamped to ml, then made zero-based. Example: a kept level of 50 with ml 40
                    // selects index 39.
                    val mp = if (selectedLevel.level <= ml) selectedLevel.level else ml

                    e.views?.levelSpinner?.setSelection(mp - 1)
                }

                // Only when pos is 1 does the page show its layout and mark a pending refresh.
                if (pos != 0) {
                    e.layoutVisible = true
                    e.pendingRefresh = true
                }
            }

            val context = e.context
            val statusView = e.views?.itemStatusView
            // Types 1 and 2 tint the status background with the disable colour; other types use
            // the enable colour.
            val type = sc.type!!.id
            val colorId = ResourceHelper.ResourceLookup.getColorValue(e.context,
                if (type == 1 || type == 2) "ItemStatusBgDisableColor" else "ItemStatusBgEnableColor")

            val background = statusView?.background
            if (background != null) {
                // mutate gives this view its own drawable state, so the tint does not reach other
                // views sharing the drawable; on a layered background only the item_tint layer is
                // tinted when it exists.
                var drawable = background.mutate()
                if (background is LayerDrawable) {
                    val tintLayer = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                    if (tintLayer != null) {
                        drawable = tintLayer
                    }
                }
                if (context != null) {
                    DrawableCompat.setTint(drawable, colorId)
                }
                statusView?.invalidate()
            }

            // The class/job spinner can be changed only for types 3 and 4.
            e.views?.classSpinner?.isEnabled = (type == 3 || type == 4)

            e.views?.filterLayout?.visibility = View.VISIBLE
        } else {
            e.views?.filterLayout?.visibility = View.GONE
        }

        // The search warning shows only when the category key is one of ItemAction's warning keys.
        val enableWarning = ItemAction.warningCategoryKeys.firstOrNull { it == sc.key }

        if (enableWarning != null) {
            e.views?.searchWarning?.visibility = View.VISIBLE
        } else {
            e.views?.searchWarning?.visibility = View.GONE
        }

        e.hideWarning()
        e.animateToggle()
    }

    /**
     * Saves the current query to the history before leaving, then opens the listing screen for the
     * picked result, resolving its catalog entry from a one-item list. With no presenter the entry
     * is null, so the item extra carries null and the watched flag is left out; return@apply ends
     * only the apply block, and the launch still happens.
     */
    override fun onItemSelected(item: ItemInfo) {
        saveSearchHistory(defaultQuery)
        val p = dataSource
        val catalogEntry = p?.let {
            val info = CatalogItemModel.CatalogItemInfo("", item.catalogId, "", 0)
            val list = ArrayList<CatalogItemModel.CatalogItemInfo>().apply { add(info) }
            GameDataRepository.resolveSortedEntries(list).first()
        }
        activityLauncher.launch(Intent(this, ItemMarketListingActivity::class.java).apply {
            putExtra(SharedConstants.KEY_ITEM, catalogEntry)
            putExtra("GIL_AMOUNT", 0)
            putExtra("ITEMS_COUNT", 0)
            putExtra(SharedConstants.KEY_ITEM_COUNTS, favoriteCounts)
            putExtra(SharedConstants.KEY_FROM_PURCHASE, fromPurchaseFlow)
            if (catalogEntry == null) return@apply
            putExtra(SharedConstants.KEY_WATCHED, viewModel.isWatched(catalogEntry.catalogId))
        })
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * Reloads for the current account; without a presenter it does nothing.
     */
    override fun onRetry() {
        val repository = dataSource ?: return
        repository.load(accountId, false, true)
    }

    override fun setCatalogItems(items: ArrayList<*>) {
        viewModel.catalogItems = items
    }

    override fun getSkillCount(): Int = selectedCategoryId

    /**
     * A category that is neither a main category nor in one of ItemAction's sub categories binds
     * at once. Any other binds at once unless the view model reports CONNECTING; in that case a
     * message is shown and the category waits in the view model until onConnectionStateChanged
     * reports WAIT.
     */
    override fun onCategorySelected(category: SearchCategory) {
        val mainId = ItemAction.mainCategoryIds.firstOrNull { it == category.id }
        if (mainId == null) {
            val subId = ItemAction.subCategoryIds.firstOrNull { it == category.subCategory.id }
            if (subId == null) { bindCategory(category); return }
        }
        // 非连接中时直接进入；连接中时先记下分类，等待连接状态变化后再进入
        if (viewModel.connectionState != BlocklistViewModel.ConnectionState.CONNECTING) {
            bindCategory(category); return
        }
        showMessageRes(-1, false)
        viewModel.pendingCategory = category
    }

    override fun onItemsLoaded(items: List<ItemInfo>) { showSearchResults(items) }

    /**
     * Returns the first favourite from the last load with the same catalog id, or null when none
     * matches or nothing has loaded yet.
     */
    override fun findWatchPrice(catalogId: Int): CategoryFilter? {
        return catalogItems.find { it.catalogId == catalogId }
    }

    /**
     * Opens the listing screen for a favourite; the entry comes from the game data by item id,
     * catalog id and icon, and the watched flag from the view model.
     */
    override fun openItemMarketListing(item: CategoryFilter) {
        val intent = Intent(this, ItemMarketListingActivity::class.java).apply {
            val eorzeadbItemId = item.eorzeadbItemId
            putExtra(SharedConstants.KEY_ITEM, GameDataRepository.getOrLoadEntry(eorzeadbItemId, item.catalogId, item.icon))
            putExtra("GIL_AMOUNT", 0)
            putExtra("ITEMS_COUNT", 0)
            putExtra(SharedConstants.KEY_ITEM_COUNTS, favoriteCounts)
            putExtra(SharedConstants.KEY_FROM_PURCHASE, fromPurchaseFlow)
            putExtra(SharedConstants.KEY_WATCHED, viewModel.isWatched(item.catalogId))
        }
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * The state is always stored; only WAIT binds a category held back by onCategorySelected,
     * which is then cleared so it binds just once.
     */
    override fun onConnectionStateChanged(state: BlocklistViewModel.ConnectionState) {
        viewModel.connectionState = state
        if (state != BlocklistViewModel.ConnectionState.WAIT) return
        viewModel.pendingCategory?.let { category ->
            bindCategory(category)
            viewModel.pendingCategory = null
        }
    }

    override fun getSkillPoints(): Int = currentPage

    /**
     * -1 yields the no-notification text. Other ids are matched against the time windows built in
     * onCreate and formatted with that window's times; an id with no window gives an empty string.
     */
    override fun getItemTitle(timeframeId: Int): String {
        if (timeframeId == -1) return ResourceHelper.ResourceLookup.resolveString(this, "format_notification_none", null)
        return priceList.find { it.id == timeframeId }?.let { ResourceHelper.ResourceLookup.resolveString(this, "format_timeframe", it.formatTimes()) } ?: ""
    }

    override fun hideRefreshIndicator() {
        (fragments[1] as MarketFavoriteFragment?)?.let { it.refreshLayout?.isRefreshing = false }
    }

    override fun getSkillSlots(): Int = accessoryKindCode

    /**
     * Points the category page at the warning view for its state before hiding it: the items
     * warning in state 1, the search warning otherwise, and none when the page has no views.
     */
    override fun hideWarning() {
        val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return
        categoryFragment.apply {
            val fb = views
            warningView = when {
                fb == null -> null
                transitionState == 1 -> fb.itemsWarning
                else -> fb.searchWarning
            }
        }.hideWarning()
    }

    override fun setCharacterSkill(skill: CharacterSkill) { characterSkill = skill }

    /**
     * Leaves the screen with the slide-out transition unless the category page is in state 1;
     * there refresh returns the page to its earlier state instead.
     */
    override fun finishWithAnimation() {
        val fragment = fragments[0] as MarketCategoryFragment?
        if (fragment == null || fragment.transitionState != 1) {
            finish()
            applyTransition(R.anim.hold, R.anim.slide_to_right)
            return
        }
        refresh()
    }

    /**
     * Takes the category page out of its item state: toggles the animation, ends search mode,
     * tints the filter button with the off colour, and clears the items and the refresh and layout
     * flags. For filter modes 3 and 4 it also stores the spinners' current choices as
     * selectedCategory and selectedLevel, which bindCategory can restore on a later pick.
     */
    override fun refresh() {
        val fragment = fragments[0] as MarketCategoryFragment? ?: return
        fragment.animateToggle()
        fragment.searchActive = false

        val fragmentContext = fragment.context
        val filterButton = fragment.views?.filterButton
        val disabledTintAttrId = ResourceHelper.ResourceLookup.getAttrId(
            fragment.context, "CommonFilterButtonBgBaseOFFColor"
        )
        val backgroundDrawable = filterButton?.background
        if (filterButton != null && backgroundDrawable != null) {
            // mutate keeps the tint from reaching other views that share this drawable.
            var clonedDrawable: Drawable = backgroundDrawable.mutate()
            // Layered backgrounds are tinted on their tint layer when they have one, else as a whole
            if (backgroundDrawable is LayerDrawable) {
                val tintLayer = (clonedDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (tintLayer != null) {
                    clonedDrawable = tintLayer
                }
            }
            fragmentContext?.let { currentContext ->
                DrawableCompat.setTint(
                    clonedDrawable, ContextCompat.getColor(currentContext, disabledTintAttrId)
                )
            }
            filterButton.invalidate()
        }

        fragment.items.clear()
        fragment.pendingRefresh = false
        fragment.layoutVisible = false
        // Any other mode only disables the filter and stops here, leaving the stored selections
        // unchanged.
        if (fragment.filterState?.filter?.mode != 3 && fragment.filterState?.filter?.mode != 4) {
            fragment.filterEnabled = false
            fragment.items.clear()
            return
        }

        val selectedCategory = fragment.views?.classSpinner?.selectedItem as? MarketCategoryFragment.CategoryItem
        fragment.selectedCategory = selectedCategory
        val selectedLevel = fragment.views?.levelSpinner?.selectedItem as? MarketCategoryFragment.LevelItem
        fragment.selectedLevel = selectedLevel
        fragment.filterEnabled = false
        fragment.items.clear()
    }

    /**
     * Wraps the filter's catalog id, item id, icon and HQ state in a record for the popup menu's
     * click handler, then shows the menu.
     */
    override fun loadCategoryData(popupMenu: ItemPopupMenu, filterState: CategoryFilter) {
        // Placeholder record that wraps the filter's item for the popup menu
        val stubItem = ItemListDto.ItemRecord(
            character = ItemListDto.CharacterStatusEntry(
                itemId = "", stack = 0, catalogId = filterState.catalogId, signatureName = "",
                isCrafted = false, hq = filterState.hqState, masterpiece = 0,
                durability = 100, refine = 0, materia = null,
                stain = emptyList(), pattern = 0, merchantState = 0,
                eorzeadbItemId = filterState.eorzeadbItemId, icon = filterState.icon,
                itemType = 0, dateLastModified = null,
                sellPrice = ""
            ),
            characterId = "", storageType = ""
        )
        val itemEntry = ItemListDto.ItemEntry(
            item = stubItem, info = filterState.itemInfo,
            materia = null, pattern = null,
            stains = null
        )
        popupMenu.menuItemClickHandler = MenuItemClickHandler(this, filterState, itemEntry)
        popupMenu.show()
    }

    /**
     * Deletes the rows with this entry's type and text inside a transaction on the app database,
     * so duplicate rows all go in one delete. It then rereads the type 1 history and redraws the
     * dialog, which with an empty query shows the remaining history or the guide banner.
     */
    override fun removeSearchHistory(searchHistory: SearchHistory) {
        val historyType = searchHistory.type
        val searchText = searchHistory.searchText
        val database = AppDatabase.open(SightApplication.instance.applicationContext, "app.db")
        val deleteCount: Boolean? = if (database == null) {
            null
        } else {
            // Returns the database with a transaction already begun
            val db = UtilityHelpers.beginSqlTransaction(database, database.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val deleted = db.delete(
                    "t_search_history",
                    "type = ? AND searchText = ?",
                    arrayOf(historyType.toString(), searchText)
                ) > 0
                db.setTransactionSuccessful()
                deleted
            } finally {
                db.endTransaction()
            }
        }
        // The database must have opened; a null result fails this assertion before the history is
        // reread.
        deleteCount!!
        this@MarketPurchaseCategorySelectActivity.searchHistory = ChatRoomListViewModel.readSearchHistory(1)
        showSearchResults(null)
    }

    override fun addAction(
        index: Int,
        message: String,
        listener: View.OnClickListener
    ) {
        val params = AnalyticsParams.DEFAULT
        // Index 0 shows the message on the category page and 1 on the favourites page; any other
        // index does nothing.
        when(index){
            0 -> {
                val categoryFragment =
                    fragments[0] as MarketCategoryFragment?
                categoryFragment?.showWarning(
                    message,
                    params,
                    listener
                )
            }
            1 -> {
                val favoriteFragment =
                    fragments[1] as MarketFavoriteFragment?
                favoriteFragment?.showWarning(
                    message,
                    params,
                    listener
                )
            }
        }

    }

    /**
     * Starts the presenter and reveals the search button that onCreate hid.
     */
    override fun init() {
        dataSource?.start()
        appIcon?.visibility = View.VISIBLE
    }

    /**
     * Shows the account's world on the category page. The board icon and its colour follow
     * isFiltered, which is fromPurchaseFlow while the presenter is this activity. The world icon
     * marks home when the current world equals the home world; with a null detail both worlds are
     * null and compare equal, so the home icon shows beside an empty name.
     */
    override fun bindDetail(detail: AccountInfo?) {
        this.detail = detail
        val categoryFragment =
            fragments[0] as MarketCategoryFragment? ?: return
        val presenter = categoryFragment.presenter
        val isFiltered = presenter?.isFiltered()
        val boardIcon = categoryFragment.views?.boardIcon
        boardIcon?.setText(
            if (isFiltered == true) R.string.ICON_app_home_command_view else R.string.ICON_app_market
        )
        boardIcon?.setTextColor(
            ResourceHelper.ResourceLookup.getColorValue(
                categoryFragment.context,
                if (isFiltered == true) "MarketBoardIconViewColor" else "MarketBoardIconBaseColor"
            )
        )
        val worldStatusIcon = categoryFragment.views?.worldStatusIcon
        worldStatusIcon?.setText(
            if (detail?.currentWorld == detail?.homeWorld) R.string.ICON_app_world_home else R.string.ICON_app_world_wanderer
        )
        val worldNameText = categoryFragment.views?.worldNameText ?: return
        worldNameText.text = detail?.currentWorld ?: ""
    }

    /**
     * Turns off the loading indicator of the selected tab's page; for any other tab index the
     * progress dialog is dismissed.
     */
    override fun setLoading(reload: Boolean) {
        when(selectedTab){
            0 -> {
                val categoryFragment =
                    fragments[0] as MarketCategoryFragment?
                categoryFragment?.setLoadingVisible(false)
            }
            1 -> {
                val favoriteFragment =
                    fragments[1] as MarketFavoriteFragment?
                favoriteFragment?.let {
                    it.progressBar?.visibility = View.GONE
                }
            }
            else -> hideProgress()
        }
    }

    override fun setLevelFilter(level: Int) {
        dataSource?.filterByLevel(level,accountId)
    }


    /**
     * Dismissing the dialog first keeps it from outliving the activity's window.
     */
    override fun finish() {
        dialog?.dismiss()
        super.finish()
    }

    /**
     * Returns the checkTimes list itself, not a copy.
     */
    override fun getFavoriteIds(): List<Int>? {
        return checkTimes
    }

    /**
     * Stores the non-null entries on the category page, then posts the dispatcher to the UI thread
     * with the original list, nulls included; a null list leaves the stored items unchanged.
     */
    override fun showCategories(list: List<CatalogItemModel.CatalogItemEntry?>?) {
        val categoryFragment =
            fragments[0] as? MarketCategoryFragment
        (list)?.apply { categoryFragment?.items = filterNotNull().toMutableList() }
        runOnUiThread(CatalogLoadedDispatcher(4,list,this,categoryFragment))
    }
    override fun isFiltered(): Boolean {
        return fromPurchaseFlow
    }

    /**
     * The grid view and the list view of the category page get the same entries.
     */
    override fun updateLists(list: List<CategoryEntry>?) {
        val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return
        categoryFragment.categoryGridAdapter?.setItems(list)
        categoryFragment.categoryListAdapter?.setItems(list)
    }

    override fun getMinLevel(): Int {
        return category
    }

    override fun getCharacterSkill(): CharacterSkill? {
        return characterSkill
    }

    /**
     * Builds the same kind of placeholder record as loadCategoryData, here from a catalog entry
     * with its category id as text in the last field, and shows the menu with a handler for that
     * entry.
     */
    override fun showItemMenu(
        menu: ItemPopupMenu,
        item: CatalogItemModel.CatalogItemEntry,
        dto: CategoryFilter?
    ) {
        val status = ItemListDto.CharacterStatusEntry("",0,item.catalogId,
            "",false,0,0,100,0, null, emptyList()
            ,0,0,item.info.eorzeadbItemId,item.info.icon,0,null,item.item.categoryId.toString())
        val record = ItemListDto.ItemRecord(status,"","")
        val itemEntry = ItemListDto.ItemEntry(record, item.item,null,null,item.stains)
        menu.clickHandler = MenuItemClickHandler(this,dto,itemEntry)
        menu.show()
    }

    /**
     * Fills the search field with the picked entry without submitting it.
     */
    override fun onSuggestionPicked(item: SearchHistory) {
        searchView?.setQuery(item.name, false)
    }

    override fun isSelectable(position: Int): Boolean {
        return viewModel.isSelectable(position)
    }

    /**
     * Runs only while favoritePending is set and clears it at the end, so the favourites page
     * fetches once unless isFavoritePending is set again. It first shows the stored account's
     * world, then asks for the market check times and, when that call completes, loads the
     * favourites.
     */
    override fun loadFavorites() {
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
        dataSource?.let { sub ->
            MarketApiProvider.getInstance().fetchMarketCheckTimes(
                MarketFavoriteNotificationHandler(sub),
                // The favourites are drawn with the check times, so they load once the times are in.
                onCompleted = { sub.load(accountId, false, false) },
                disablePresetErrorDialog = true
            )
        }
        AppDbUtils.updateTimestamp(0, "favorite_market")
        favoritePending = false
    }

    /**
     * Wires both overlays to open the given search view and gives its text field a focus handler;
     * because of the early returns, nothing is wired when the page, its views or either overlay is
     * missing.
     */
    override fun bindSearchOverlay(searchView: SearchView) {
        val category = fragments[0] as MarketCategoryFragment? ?: return
        val vh = category.views ?:return
        val searchOverlay = vh.searchOverlay ?:return
        val searchItemOverlay = vh.searchItemOverlay?: return
        searchOverlay.setOnClickListener(SearchOverlayClickListener(searchView))
        searchItemOverlay.setOnClickListener(SearchOverlayClickListener(searchView))
        val textField = searchView
            .findViewById<TextView>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.search_src_text)
        textField.onFocusChangeListener = FocusHandler(category, 1)
    }

    /**
     * Handles only the first press of back: with no category page the key is consumed, in state 0
     * the default back runs, and in other states finishWithAnimation decides between leaving and
     * going back a step. Repeats and other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode && 0 == event.repeatCount) {
            val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return true
            if (categoryFragment.transitionState == 0) {
                return super.onKeyDown(keyCode, event)
            } else {
                finishWithAnimation()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLevel(): Int {
        return armorKindCode
    }

    /**
     * Selects the warning view by state, as hideWarning does but through the fragment's binding,
     * then shows the message with the listener.
     */
    override fun showWarningWithDetails(message: String, warningDetails: Map<String, List<String>>, listener: View.OnClickListener) {
        val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return
        val views = categoryFragment.binding
        categoryFragment.warningView = if (categoryFragment.transitionState == 1) views?.itemsWarning else views?.searchWarning
        categoryFragment.showWarning(message, null, listener)
    }

    override fun setTimes(times: List<Int>) {
        checkTimes = times
    }

    /**
     * Opens the favourite notification setting screen through the shared launcher with the usual
     * slide animation.
     */
    override fun onDataReady() {
        val favoriteIntent = Intent(this, MarketFavoriteNotificationSettingActivity::class.java)
        launchIntent?.launch(favoriteIntent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun getClassItems(): List<ClassJobEntry> {
        return categories
    }

    /**
     * Example: with key 3 mapped to [10, 11], index 3 returns a new list [10, 11], and an absent
     * index returns an empty list; the copy keeps callers from changing the map's lists.
     */
    override fun getSkillIdsForClass(index: Int): List<Int> {
        return if (categoryMap.containsKey(index))
            categoryMap[index]!!.toList()
        else {
            emptyList()
        }
    }

    /**
     * Codes 0, 1 and 2 show the added, changed and deleted toasts with the item name; other codes
     * show none. The dialog state is reset afterwards, except when the key has no game-data entry,
     * which returns before the reset.
     */
    override fun onFavoriteResult(resultCode: Int, marketItemKey: Int) {
        val skillLocation = GameDataRepository.findEntryByKey(marketItemKey) ?: return
        val skillName = skillLocation.name
        when(resultCode) {
            0 -> ToastUtil.showToast(0, ResourceHelper.ResourceLookup.resolveString(this, "toast_market_favorite_add", listOf(skillName)))
            1 -> ToastUtil.showToast(0, ResourceHelper.ResourceLookup.resolveString(this, "toast_market_favorite_change", listOf(skillName)))
            2 -> ToastUtil.showToast(0, ResourceHelper.ResourceLookup.resolveString(this, "toast_market_favorite_delete", listOf(skillName)))
        }
        editing = false
        dirty = false
        editedText = ""
    }

    /**
     * Page code -1 applies to both pages, 0 to the category page and 1 to the favourites page.
     * Example: (-1, true) shows both loading indicators, while (1, false) hides only the
     * favourites progress bar.
     */
    override fun onPageResult(pageCode: Int, isResultPresent: Boolean) {
        val views = fragments
        val categoryFragment = views[0] as MarketCategoryFragment?
        val favoriteFragment = views[1] as MarketFavoriteFragment?
        if (categoryFragment != null && (-1 == pageCode || 0 == pageCode)) {
            categoryFragment.setLoadingVisible(isResultPresent)
        }
        if (favoriteFragment != null && (-1 == pageCode || 1 == pageCode)) {
            favoriteFragment.progressBar?.setVisibility(
                if (isResultPresent) View.VISIBLE else View.GONE)
        }
    }

    fun setRefreshing(isPresent: Boolean) {
        val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return
        categoryFragment.setLoadingVisible(isPresent)
    }

    /**
     * Inserts a type 1 entry stamped with the current time inside a transaction on the app
     * database, passing the history limit with it, then rereads the history into searchHistory.
     */
    fun saveSearchHistory(searchText: String) {
        val mode = AppQueryDao.mode
        val history = SearchHistory(1, searchText, System.currentTimeMillis())
        val index = categoryIndex
        val applicationContext = SightApplication.instance.applicationContext
        val insert = SearchHistoryInsert(history, index)
        val appDatabase = AppDatabase.getInstance(applicationContext, "app.db")
        // Runs the insert inside a transaction; no result when the database is unavailable
        val result = if (appDatabase == null) {
            null
        } else {
            val database = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                insert.execute(database).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }
        // The cast requires a Boolean; a missing database leaves null here and the cast throws.
        result as Boolean
        val getSearchHistory = SearchHistoryRepository.readSearchHistory(1)
        searchHistory = getSearchHistory
    }

    /**
     * Full-screen dialog for the search UI; as an inner class it reaches the activity's keyboard
     * manager and content layout.
     */
    inner class SoftInputDialog(
        context: Context
    ) : Dialog(context, R.style.App_Dialog_Activity) {

        /**
         * Touches that no view consumes close the keyboard for the focused view; the event counts
         * as consumed in every case, even with nothing focused.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val currentFocus = getCurrentFocus() ?: return true

            val manager = inputMethodManager ?: return true

            val windowToken = currentFocus.getWindowToken()
            manager.hideSoftInputFromWindow(windowToken, 0)
            return true
        }

        /**
         * Once the dialog is showing, focus moves to the content layout.
         */
        override fun show() {
            super.show()
            contentLayout?.requestFocus()
        }
    }

    // Names the page and click listeners use for the fields above
    var isFavoritePending: Boolean
        get() = favoritePending
        set(value) { favoritePending = value }

    val marketViewModel: MarketPresenter?
        get() = dataSource

    /**
     * Returns the account id under this name, empty when the account has none.
     */
    val selectedListingId: String
        get() = accountId

    // The favourite dialog's HQ switch, notification switch and price text
    var isNameChangeDialogActive: Boolean
        get() = editing
        set(value) { editing = value }

    var isKeyboardVisible: Boolean
        get() = dirty
        set(value) { dirty = value }

    var searchQuery: String
        get() = editedText
        set(value) { editedText = value }

    // SkillView under the names above
    override fun showCategories(key: Long, categories: List<CategoryFilter>, category: Boolean) =
        onFavoritesLoaded(key, categories, category)

    override fun showAccount(account: AccountInfo?) = bindDetail(account)

    override fun setIds(ids: List<Int>) = setTimes(ids)

    /**
     * Forwards start as the result code and end as the market item key.
     */
    override fun setPair(start: Int, end: Int) = onFavoriteResult(start, end)

    /**
     * Forwards index as the page code and flag as whether the loading indicator shows.
     */
    override fun setFlag(index: Int, flag: Boolean) = onPageResult(index, flag)

    override fun showItemList(items: ArrayList<Any?>) = setCatalogItems(items)

    override fun showCatalogItems(items: List<CatalogItemModel.CatalogItemEntry>) = showCategories(items)

    override fun showCategoryEntries(items: List<CategoryEntry>) = updateLists(items)

    /**
     * A null skill leaves the stored one in place; only clearSkills removes it.
     */
    override fun showSkill(skill: CharacterSkill?) {
        if (skill != null) setCharacterSkill(skill)
    }

    override fun getMaxLevel(): Int = maxLevel()

    /** The keyword of the last search, as the search dialog and its buttons read it. */
    val query: String
        get() = defaultQuery

    /** The launcher whose results come back through registerResultCallback. */
    val intentLauncher: androidx.activity.result.ActivityResultLauncher<Intent>
        get() = activityLauncher

    /** The title shown in the action bar before the search action view replaces it. */
    private fun setActionView(titleRes: Int) = setTitleRes(titleRes)

    // A category tile of the list or grid view is a category pick like any other
    override fun onCategoryClick(category: SearchCategory) = onCategorySelected(category)

    override fun isItemWatched(catalogId: Int): Boolean = viewModel.isWatched(catalogId)

    override fun showListener(index: Int, label: String, listener: View.OnClickListener) =
        addAction(index, label, listener)

    /**
     * Search results take the same path as onItemsLoaded.
     */
    override fun showKeyItems(items: List<KeyItem>) = onItemsLoaded(items)

    // The market search screen shows no block list.
    override fun showBlocklist(list: BlocklistItem.Entry?) {}

    override fun clearSkills() {
        characterSkill = null
    }

    override fun hideProgress() = dismissProgressDialog()

    /** What the character has acquired, which the acquired filter leaves out. */
    override fun showAcquiredCatalogIds(ids: List<Int>) {
        // Kept on the activity-scoped view model.
        viewModel.acquiredCatalogIds = ids
    }

    /** The launcher of the favourite notification times screen. */
    val launchIntent: androidx.activity.result.ActivityResultLauncher<Intent>?
        get() = activityLauncher
}
