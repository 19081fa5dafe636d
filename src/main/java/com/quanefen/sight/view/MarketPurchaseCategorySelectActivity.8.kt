package com.quanefen.sight.view

import android.app.SearchManager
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
import adapter.SearchHistoryAdapter
import adapter.SearchResultAdapter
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
import app.chat.message.AppDatabase
import app.key.ClassJobEntry
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import history.SearchHistory
import app.listener.SkillView
import app.dto2.AccountInfo
import app.dto2.TimeWindow
import net.sqlcipher.database.SQLiteDatabase
import app.menu.TitledFragmentAdapter
import query.DatabaseQuery
import app.common.data.SightRepository
import schedule.QuestQuery
import store.AccountStore
import store.ChatRoomListViewModel
import subscription.WorldSubscriptionManager
import util001.framework.init.BA
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TimeZone

/**
 * 購入欄で利用するカテゴリ選択画面
 */
class MarketPurchaseCategorySelectActivity : TabFadeBase(), SkillView, MarketCategoryFragment.CategoryPresenter,
    MarketFavoriteFragment.MarketFavoriteCallback, SearchResultAdapter.ResultListener,
    CategoryAdapter.CategoryListener, MarketCategoryAdapter.CategoryClickListener,
    MarketSearchAdapter.OnItemClickListener, SearchHistoryAdapter.HistoryListener,
    MarketPurchaseCategoryAdapter.MarketPurchaseListener {

    interface StateCallback {
        fun onStateChanged(state: Boolean)
    }

    lateinit var categories: List<ClassJobEntry>

    lateinit var categoryMap: Map<Int, List<Int>>

    var categoryId: Int = 0
    var category: Int = 0
    var currentPage: Int = 0
    var selectedCategoryId: Int = 0
    var armorKindCode: Int = 0
    var accessoryKindCode: Int = 0
    var categoryId2: Int = 0
    var fromPurchaseFlow: Boolean = false

    lateinit var accountId: String
    lateinit var checkTimes: List<Int>
    lateinit var priceList: List<TimeWindow>
    lateinit var searchHistory: List<SearchHistory>

    var categoryIndex: Int = 0

    var detail: AccountInfo? = null
    var dataSource: WorldSubscriptionManager? = null

    var dialog: SoftInputDialog? = null
    var searchView: SearchView? = null

    var categoryAdapter: MarketSearchAdapter? = null
    var itemsAdapter: SearchHistoryAdapter? = null

    var viewSwitcher: ViewSwitcher? = null
    var appIcon: QUANEFENAppIcon? = null

    var inputMethodManager: InputMethodManager? = null

    var contentLayout: LinearLayout? = null
    var footerLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing once super.onCreate returns, all setup is skipped
        // and the lateinit fields below stay unset.
        if (isFinishing) {
            return
        }
        // Defaults to false when the launching intent carries no such extra.
        fromPurchaseFlow = intent.getBooleanExtra(BA.Ma, false)
        val repository = SightRepository.instance
        categories = repository.detailClassJobs
        // The class/job category map is resolved once and kept on the repository; later launches
        // skip both the in-memory cache and the database.
        if (repository.cachedClassJobCategories == null) {
            var cache = GameDataCache.instance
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
                val result: Any? = if (gameDatabase == null) {
                    null
                } else {
                    val database: SQLiteDatabase = androidx.activity.b_2.A(
                        gameDatabase,
                        gameDatabase.passphrase,
                        "PRAGMA main.locking_mode = NORMAL"
                    )
                    // endTransaction runs even if the query throws, and setTransactionSuccessful
                    // is reached only when run returns normally, so a failed query is never marked
                    // successful.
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
                // Result is null when game.sqlite cannot be opened or the query yields null; this
                // throws, so onCreate never continues without a category map.
                loaded = queried!!
                cacheForStore.store.classJobCategories = loaded
            }
            repository.cachedClassJobCategories = loaded
        }
        categoryMap = repository.cachedClassJobCategories
        categoryId = repository.getCategoryIdByName(BA.fa)
        category = repository.getCategoryIdByName(BA.ga)
        currentPage = repository.getCategoryIdByName("MARKET_ITEM_KIND_WEAPON")
        selectedCategoryId = repository.getCategoryIdByName("MARKET_ITEM_KIND_TOOL")
        armorKindCode = repository.getCategoryIdByName("MARKET_ITEM_KIND_ARMOR")
        accessoryKindCode = repository.getCategoryIdByName("MARKET_ITEM_KIND_ACCESSARY")
        categoryId2 = repository.getCategoryIdByName("MARKET_KEYWORDSEARCH_LIMIT")
        val zone = TimeZone.getDefault()
        priceList = QuestQuery.createTimeWindows(zone)
        checkTimes = ChatRoomListViewModel.readMarketItemCheckTimes()
        categoryIndex = repository.getCategoryId("MARKET_SEARCH_HISTORY_MAX")
        // A negative keyword search limit falls back to 100.
        if (categoryId2 < 0) {
            categoryId2 = 100
        }
        val account = AccountStore.loadAccount()
        detail = account
        // A missing account id becomes an empty string so the non-null field is always set.
        accountId = account.accountId ?: ""
        setContentView(R.layout.activity_market_purchase_category_select)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        viewSwitcher = View.inflate(this, R.layout.action_item_listing, null) as ViewSwitcher
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = TitledFragmentAdapter(this)
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2)
        val fragmentMap = LinkedHashMap<Int, Fragment>()
        fragments = fragmentMap
        val featureMode = MarketCategoryFragment.DEFAULT_MODE
        SightApplication.instance.apiConfig
        val categoryFragment = MarketCategoryFragment()
        categoryFragment.presenter = this
        categoryFragment.classCallbacks = this
        categoryFragment.itemCallbacks = this
        categoryFragment.categoryCallbacks = this
        categoryFragment.sectionCallbacks = this
        // Keys 0 and 1 are the pager positions; the lookups below, the adapter order and the tab
        // labels all assume this order.
        fragmentMap[0] = categoryFragment
        val fragmentMap2 = fragments
        val marketFavoriteFragment = MarketFavoriteFragment()
        marketFavoriteFragment.callback = this
        marketFavoriteFragment.itemListener = this
        fragmentMap2[1] = marketFavoriteFragment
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
        // Restores the last tab stored under "market_active_tab", defaulting to 0, and jumps there
        // without a page animation.
        viewPager.setCurrentItem(SettingUtil.getInt2(0, "market_active_tab"), false)
        viewPager.registerOnPageChangeCallback(MarketTabPageListener(this))
        lastTab = repository.getCategoryId("HOME_UPDATE_BADGE_MAX")
        tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val tabEntries = ArrayList<TabIndex>()
        // Labels must be added in the same order as the pages given to the adapter.
        tabEntries.add(TabIndex(R.string.p011_title))
        tabEntries.add(TabIndex(R.string.p012_title))
        val tabLayoutView = tabLayout
        tabLayoutView?.let {
            val mediator = TabLayoutMediator(
                it,
                viewPager,
                androidx.fragment.app.f_2(11, tabEntries, this)
            )
            // attach creates the tabs from the pager, so tabCount below is only meaningful after
            // this call.
            mediator.attach()
            val tabLayoutView = tabLayout!!
            val tabCount = tabLayoutView.tabCount
            for (index in 0 until tabCount) {
                val tab = tabLayout!!.getTabAt(index)!!
                val tabView = tab.customView ?: continue
                // Only tab 0 starts fully opaque; fadeTabs then applies the real current item,
                // which may be a restored tab other than 0.
                tabView.alpha = if (index == 0) 1.0f else 0.5f
            }
            viewPager.registerOnPageChangeCallback(TabPageChangeListener(this))
            fadeTabs(tabLayout!!, viewPager.currentItem)
        }
        setActionView(R.string.p001_title)
        appIcon = viewSwitcher?.findViewById(R.id.btn_search)
        appIcon?.setOnClickListener(MarketCategoryClickListener(this, 0))
        // The search button starts hidden.
        appIcon?.setVisibility(View.GONE)
        val historyType = AppQueryDao.searchHistoryType
        searchHistory = ChatRoomListViewModel.readSearchHistory(1)
        dialog = SoftInputDialog(this)
        val dialogRef = dialog
        val window = dialogRef?.getWindow()
        if (window != null) {
            val dialogForWindow = dialog!!
            val window = dialogForWindow.window
            // requestFeature must run before the dialog gets content, so this has to stay ahead of
            // setContentView below.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
            window.attributes.windowAnimations = R.style.App_Animation_SlideFromBottom
            // -1 for both sizes makes the dialog fill the screen.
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
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.setOnQueryTextListener(CategorySearchHandler(this))
        val searchMagIcon = searchView?.findViewById<ImageView>(R.id.search_mag_icon)
        searchMagIcon?.setOnClickListener(MarketCategoryClickListener(this, 1))
        val layoutAction = BlockAddErrorHandlerAction(this)
        val searchDialog = dialog?.findViewById<View>(R.id.layout_search_dialog)
        if (searchDialog != null) {
            val viewTreeObserver: ViewTreeObserver? = searchDialog.viewTreeObserver
            viewTreeObserver?.addOnGlobalLayoutListener(ProfileFragment(searchDialog, layoutAction))
        }
        searchView?.setOnQueryTextFocusChangeListener(CategoryFocusListener(this))
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView?.setIconifiedByDefault(false)
        dialog?.findViewById<View>(R.id.icon_search_cancel)
            ?.setOnClickListener(MarketPurchaseCategoryClickListener(this, 0))
        val recyclerSearchItems = dialog?.findViewById<RecyclerView>(R.id.recycler_search_items)
        recyclerSearchItems?.let { android.support.v4.media.session.a_2.u(1, it) }
        val categoryAdapter = MarketSearchAdapter(this, this)
        this.categoryAdapter = categoryAdapter
        recyclerSearchItems?.adapter = categoryAdapter
        val recyclerSearchHistory = dialog?.findViewById<RecyclerView>(R.id.recycler_search_history)
        recyclerSearchHistory?.let { android.support.v4.media.session.a_2.u(1, it) }
        val itemsAdapter = SearchHistoryAdapter(this, this)
        this.itemsAdapter = itemsAdapter
        recyclerSearchHistory?.adapter = itemsAdapter
        contentLayout = dialog?.findViewById<LinearLayout>(R.id.layout_search_dialog)
        footerLayout?.setOnClickListener(MarketCategoryClickListener(this, 2))
        dialog?.findViewById<View>(R.id.search_history_all_del)
            ?.setOnClickListener(HistoryClickListener(this, 0))
        showSearchResults(null)
        setActionView(viewSwitcher)
        registerResultCallback(MultiCallback(this, 12))
        dataSource = WorldSubscriptionManager(this)
    }
}
