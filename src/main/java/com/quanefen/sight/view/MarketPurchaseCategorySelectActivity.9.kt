package com.quanefen.sight.view

import app.ui.adapter.CategoryAdapter
import adapter.ItemAdapter
import app.ui.adapter.MarketCategoryAdapter
import app.ui.adapter.MarketPurchaseCategoryAdapter
import app.ui.adapter.MarketSearchAdapter
import adapter.SearchResultAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.activity.viewModels
import app.ui.handlers.TabFadeBase
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.AppQueryDao
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.chat.message.AppDatabase
import app.market.category.MarketCategoryFragment
import app.market.category.MarketFavoriteFragment
import app.listener.SkillView
import app.key.ClassJobEntry
import app.presenter.MarketPresenter
import app.db.repo.GameDataRepository
import repository.SearchHistoryInsert
import repository.SearchHistoryRepository
import search.SearchHistory
import util.ListUtils
import viewmodel.BlocklistViewModel

class MarketPurchaseCategorySelectActivity : TabFadeBase(),
    SkillView,
    MarketCategoryFragment.CategoryPresenter,
    MarketFavoriteFragment.MarketFavoriteCallback,
    ItemAdapter.ItemListener,
    CategoryAdapter.CategoryListener,
    MarketCategoryAdapter.MarketCategoryListener,
    MarketSearchAdapter.OnItemClickListener,
    SearchResultAdapter.SearchResultListener,
    MarketPurchaseCategoryAdapter.MarketPurchaseListener {

    private var categoryIndex: Int = 0
    private var dataSource: MarketPresenter? = null
    private var editedText: String? = null
    private var contentLayout: LinearLayout? = null
    private var checkTimes: List<Int>? = null
    private var categories: List<ClassJobEntry> = emptyList()
    private var dirty: Boolean = false
    private var editing: Boolean = false
    private var armorKindCode: Int = -1
    private var categoryMap: MutableMap<Int, MutableList<Int>> = mutableMapOf()
    private val favoriteCounts: LinkedHashMap<Int, Int> = LinkedHashMap()
    private var inputMethodManager: InputMethodManager? = null
    private var searchHistory: List<SearchHistory> = emptyList()

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first press of Back is handled here; repeats from a held key fall through to
        // the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && 0 == event.repeatCount) {
            // With no category fragment, Back is consumed and nothing happens.
            val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return true
            // In transition state 0, default Back handling applies; in any other state the screen
            // closes with the exit animation.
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

    override fun showWarningWithDetails(message: String, warningDetails: Map<String, List<String>>, listener: View.OnClickListener) {
        val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return
        val views = categoryFragment.binding
        // State 1 puts the warning in the items list; every other state puts it in the search
        // area.
        categoryFragment.warningView = if (categoryFragment.transitionState == 1) views?.itemsWarning else views?.searchWarning
        categoryFragment.showWarning(message, null, listener)
    }

    override fun setTimes(times: List<Int>) {
        checkTimes = times
    }

    override fun onDataReady() {
        val favoriteIntent = Intent(this, MarketFavoriteNotificationSettingActivity::class.java)
        launchIntent?.launch(favoriteIntent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun getClassItems(): List<ClassJobEntry> {
        return categories
    }

    override fun getSkillIdsForClass(index: Int): List<Int> {
        // The stored list is copied, so callers cannot change the map's contents; an unknown index
        // gives an empty list.
        return if (categoryMap.containsKey(index))
            categoryMap[index]!!.toList()
        else {
            emptyList()
        }
    }

    override fun onFavoriteResult(resultCode: Int, marketItemKey: Int) {
        // When the key has no entry, this returns before the edit state below is reset.
        val skillLocation = GameDataRepository.findEntryByKey(marketItemKey) ?: return
        val skillName = skillLocation.name
        // Codes 0, 1 and 2 mean added, changed and deleted; any other code shows no toast but
        // still clears the edit state.
        when(resultCode) {
            0 -> ToastUtil.showToast(0, ResourceHelper.ResourceLookup.resolveString(this, "toast_market_favorite_add", ListUtils.singletonList(skillName)))
            1 -> ToastUtil.showToast(0, ResourceHelper.ResourceLookup.resolveString(this, "toast_market_favorite_change", ListUtils.singletonList(skillName)))
            2 -> ToastUtil.showToast(0, ResourceHelper.ResourceLookup.resolveString(this, "toast_market_favorite_delete", ListUtils.singletonList(skillName)))
        }
        editing = false
        dirty = false
        editedText = ""
    }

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

    val viewModel: BlocklistViewModel by viewModels()

    fun setRefreshing(isPresent: Boolean) {
        val categoryFragment = fragments[0] as MarketCategoryFragment? ?: return
        categoryFragment.setLoadingVisible(isPresent)
    }

    fun saveSearchHistory(searchText: String) {
        val mode = AppQueryDao.mode
        // History is stored under type 1, the same type that is read back below.
        val history = SearchHistory(1, searchText, System.currentTimeMillis())
        val index = categoryIndex
        val applicationContext = SightApplication.instance.applicationContext
        val insert = SearchHistoryInsert(history, index)
        val appDatabase = AppDatabase.getInstance(applicationContext, "app.db")
        // Runs the insert inside a transaction; no result when the database is unavailable
        val result = if (appDatabase == null) {
            null
        } else {
            val database = androidx.activity.b_2.A(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                // The transaction is marked successful only when execute returns normally; if it
                // throws, endTransaction ends it without that mark.
                insert.execute(database).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }
        result as Boolean
        // Reloaded after the insert so the cached list includes the new entry.
        val getSearchHistory = SearchHistoryRepository.readSearchHistory(1)
        searchHistory = getSearchHistory
    }

    interface LoadingListener {

        fun onResult(isPresent: Boolean)
    }

    inner class SoftInputDialog(
        context: Context
    ) : Dialog(context, R.style.App_Dialog_Activity) {

        /**
         * Every touch is consumed; the keyboard is hidden only when there is a focused view and an
         * input manager.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val currentFocus = getCurrentFocus() ?: return true

            val manager = inputMethodManager ?: return true

            val windowToken = currentFocus.getWindowToken()
            manager.hideSoftInputFromWindow(windowToken, 0)
            return true
        }

        override fun show() {
            super.show()
            // Focus moves to the content layout only after the dialog is on screen.
            contentLayout?.requestFocus()
        }
    }
}
