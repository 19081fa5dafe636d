/*
 * Shows an address book of characters in a pager with one tab per AddressBookTab, plus a side
 * drawer holding favorite and block list counts, two settings switches, the owner's face image and
 * links to other list screens. onCreate builds the pager and drawer, restores the saved switch
 * states, then asks the view model to load the book. Once it has loaded, online statuses are
 * fetched and the sort switch's click handler runs again to reorder the list. The drawer counts
 * are read from viewModel.characterLists and rewritten after each dialog callback, each sections
 * change and each activity result that has no extras.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.menu.ConfirmDialog
import app.menu.TitledFragmentAdapter
import app.dto.AddressBookCharacterDto
import app.market.category.AddressBookFragment
import app.ui.handlers.ActivityResultHandler
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.AddressBookClickListener
import app.ui.handlers.AddressBookPageChangeListener
import app.ui.handlers.AddressSearchListener
import handlers.DataUpdateListener
import animation.ImageUtil
import app.common.data.SightRepository
import app.ui.SalesHistoryState
import app.model.AddressBookTab
import app.model.ListType
import util001.framework.init.SharedConstants
import app.blocklist.AddressBookViewModel
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class AddressBookActivity : AddressBookBaseFragment() {

    /**
     * Scoped to this activity by viewModels(), so the search state, lists and presenter all share
     * one instance that outlives configuration changes.
     */
    val viewModel: AddressBookViewModel by viewModels()
    /**
     * Cleared and refilled in onCreate, so the map always holds exactly one fragment per tab from
     * the latest build.
     */
    val tabFragments = mutableMapOf<AddressBookTab, Fragment>()
    var sortOnlineSwitch: SightSwitch? = null
    private var filterActiveSwitch: SightSwitch? = null

    override fun getPresenter() = viewModel

    /**
     * AndroidX requires registration before the activity is started, which holds because onCreate
     * calls this.
     */
    override fun registerResultCallback(callback: BaseDrawerActivity.IntentCallback) {
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(callback, 0)
        )
    }
    
    override fun removeFavorite(characterDto: AddressBookCharacterDto) {
        showConfirmDialog(characterDto) {
            updateFavoriteListCount()
        }
    }

    override fun removeFromBlockList(characterDto: AddressBookCharacterDto) {
        showRemoveFavoriteDialog(characterDto) {
            updateBlockListCount()
        }
    }

    override fun addToBlockList(characterDto: AddressBookCharacterDto) {
        showBlockDialog(characterDto) {
            updateBlockListCount()
        }
    }

    override fun addFavorite(characterDto: AddressBookCharacterDto) {
        // Read before the dialog, so it is the size before the add. For example, three characters
        // in the first FAVORITE_LIST entry gives 3, and no value, no key or an empty list gives 0.
        val favoriteCount =
            viewModel.characterLists.value?.get(ListType.FAVORITE_LIST)?.firstOrNull()?.characters?.size ?: 0
        showFavoriteCountMessage(characterDto, favoriteCount) {
            updateFavoriteListCount()
        }
    }

    override fun expandSearch(searchView: SearchView) {
        super.expandSearch(searchView)
        viewModel.isSearchMode = true
    }

    override fun hideSearchBar(searchView: SearchView) {
        super.hideSearchBar(searchView)
        viewModel.isSearchMode = false
        // Resets the query so the next expand starts without the previous search word.
        viewModel.searchWord = ""
    }

    /**
     * Counts only the first entry of the favorite list, falling back to 0 the same way as
     * addFavorite.
     */
    private fun updateFavoriteListCount() {
        val favoriteCount =
            viewModel.characterLists.value?.get(ListType.FAVORITE_LIST)?.firstOrNull()?.characters?.size ?: 0
        findViewById<TextView>(R.id.txt_favorite_list_count).text = favoriteCount.toString()
    }

    private fun updateBlockListCount() {
        val blockListCount =
            viewModel.characterLists.value?.get(ListType.BLOCK_LIST)?.firstOrNull()?.characters?.size ?: 0
        findViewById<TextView>(R.id.txt_block_list_count).text = blockListCount.toString()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the front, so changes made on other screens show up
        // in the list.
        viewModel.refreshList(false)
        setEndDrawerOpen(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips all setup if the activity is already finishing, so no views, launcher or loads are
        // created.
        if (isFinishing) {
            return
        }
        // The content must be set before wrapWithDrawer and every findViewById below.
        setContentView(R.layout.activity_address_book)
        wrapWithDrawer(R.layout.drawer_address_book)
        SightRepository.getMaxRefresh("ONLINE_STATUS_REFRESH_LIMIT")
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = TitledFragmentAdapter(this)
        // ViewPager2 keeps up to four pages on each side alive, so tab fragments are not rebuilt
        // while swiping.
        viewPager.offscreenPageLimit = 4
        tabFragments.clear()
        // Builds one tab fragment per enum value in declaration order, each titled with its tabId.
        for (tab in AddressBookTab.values()) {
            val fragment = app.market.category.AddressBookTabFragment().apply { filter = tab }
            tabFragments[tab] = fragment
            adapter.addFragment(fragment, tab.tabId.toString())
        }
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(AddressBookPageChangeListener(this))
        setupTabs(viewPager)
        setTitleRes(R.string.a001_title)
        setTitleClickListener(AddressBookClickListener(this, 1))
        val searchListener = AddressSearchListener(this)
        val searchGuide = getString(R.string.address_list_search_form_guide)
        searchQueryListener = searchListener
        searchHint = searchGuide
        isSearchEnabled = true
        setupDrawer(this, R.id.drawer_address_book)
        findViewById<DrawerLayout>(R.id.drawer_address_book).run {

            findViewById<TextView>(R.id.header_sight)
                .text = ResourceHelper.ResourceLookup.resolveString(
                this@AddressBookActivity,
                "a002_header_management",
                null
            )
            findViewById<ImageView>(R.id.menu_header_icon).also { imageView ->
                val ownerExtra = (applicationContext as SightApplication).apiConfig!!.characterId
                var faceImageKey = SightRepository.getNameByKey("IMG_CHARACTER_FACE")
                // If the first lookup returns an empty key, the zone lookup under the same name is
                // used instead.
                if (faceImageKey.isEmpty()) {
                    faceImageKey = SightRepository.getZoneName("IMG_CHARACTER_FACE")
                }
                // The owner id and image update time fill the resolved string, so the URI changes
                // whenever the image time changes.
                val uri = ResourceHelper.ResourceLookup.resolveString(
                    this@AddressBookActivity, faceImageKey, listOf(
                        ownerExtra,
                        SettingUtil.getCharacterImageUpdatedTime().toString()
                    )
                )
                val placeholder: Int? = 2131231498
                val resId = placeholder ?: R.drawable.common_null
                try {
                    val request = Picasso.get().load(uri)
                    // NO_CACHE skips reading Picasso's memory cache and NO_STORE skips writing to
                    // it, so each open fetches the face again.
                    request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    request.placeholder(resId)
                    // The second lambda handles a failed load by putting the placeholder back.
                    request.into(
                        imageView,
                        ImageUtil.Companion.LoadCallback(
                            { },
                            { imageView.setImageResource(resId) }
                        )
                    )
                } catch (e: Exception) {
                    // Show the placeholder when the image request cannot be started
                    if (imageView != null) {
                        imageView.setImageResource(resId)
                    }
                }
            }
        }
        updateFavoriteListCount()
        updateBlockListCount()
        // Defaults to checked when no value has been saved.
        SettingUtil.getBooleanSetting("is_sort_online", true).also {
            sortOnlineSwitch = findViewById(R.id.switch_sort_online)
            sortOnlineSwitch?.setChecked(it)
            sortOnlineSwitch?.refreshState()
            sortOnlineSwitch?.setOnClickListener(AddressBookClickListener(this, 0))
        }
        SettingUtil.getBooleanSetting("is_filter_active", true).also {
            filterActiveSwitch = findViewById(R.id.switch_filter_active)
            filterActiveSwitch?.setChecked(it)
            filterActiveSwitch?.refreshState()
            // Saves the new state and reloads the list. A missing switch is stored as false.
            filterActiveSwitch?.setOnClickListener {
                SettingUtil.saveBoolean("is_filter_active", filterActiveSwitch?.isChecked ?: false)
                viewModel.refreshList(false)
            }
        }
        // The drawer counts each list shown (a load, a reload).
        viewModel.sections.observe(this) {
            updateFavoriteListCount()
            updateBlockListCount()
        }

        // Results come back from the favorite and block list screens. Results carrying extras
        // leave the counts as they are.
        registerResultCallback(object : BaseDrawerActivity.IntentCallback {
            override fun onResult(intent: Intent?) {
                if (intent?.extras != null) return
                updateFavoriteListCount()
                updateBlockListCount()
            }
        })
        dataManager = SalesHistoryState()
        // The order matters: statuses are fetched only after the book loads, and the sort is
        // reapplied only after updateOnlineStatus finishes. The empty lambda means a failed fetch
        // does nothing.
        viewModel.loadAddressBook(onLoaded = {
            viewModel.repository.fetchOnlineStatus(
                // the list takes the sort switch's order once the statuses are in
                { onlineCids -> viewModel.updateOnlineStatus(onlineCids) { sortOnlineSwitch?.let { AddressBookClickListener(this, 0).onClick(it) } } },
                { }
            )
        })
    }

    fun onDrawerDataUpdateClicked(view: View) {
        // The menu entry gives the dialog its content, and DataUpdateListener acts on the user's
        // answer.
        SightRepository.findMenuEntry(SharedConstants.ADDRESS_UPDATE_CONFIRM).also {
            val dialog = ConfirmDialog(this, it, null)
            dialog.listener = DataUpdateListener(this)
            dialog.show()
        }
    }

    fun onDrawerFavoriteListClicked(view: View) {
        val intent = Intent(this, FavoriteListActivity::class.java)
        if (activityLauncher == null) {
            applyExitAnimation(R.anim.slide_from_right)
            return
        }
        // Launching through activityLauncher makes the result reach the callback registered in
        // onCreate, which refreshes both counts.
        activityLauncher?.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    fun onDrawerBlockListClicked(view: View) {
        val intent = Intent(this, BlockListActivity::class.java)
        if (activityLauncher == null) {
            applyExitAnimation(R.anim.slide_from_right)
            return
        }
        activityLauncher?.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    fun onDrawerBlackListClicked(view: View) {
        // Started without the launcher, so on return only onResume refreshes the list.
        startActivity(Intent(this, BlackListSummaryActivity::class.java))
        applyExitAnimation(R.anim.slide_from_right)
    }

    /** The tab on show, which the pager keeps in filter. */
    val selectedTab: AddressBookTab get() = filter
}
