package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.blocklist.TopicViewModel
import app.dto2.AppSettings
import app.dto2.ItemListDto
import app.presenter.ItemMover
import app.quanefen.listener.EventDispatcher
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The item list screen: the storages of the character and its retainers, the selected items and
 * their move into the chocobo bag. Results of the merge, listing and recycle box screens come back
 * through EventDispatcher kind 12.
 */
class ItemListActivity : BaseDrawerActivity() {

    /** Updates the item count shown for a page. */
    fun interface CountUpdater {
        fun update(page: Int)
    }

    /** Shared with the item fragments: the ids of the listed items. */
    val viewModel = viewModels<TopicViewModel>()
    var currentPage = DEFAULT_INDEX
    var countUpdater: CountUpdater? = null
    /** 0: the bags and retainers, 1: the armory chest. */
    var storageTab = 0
    var characterId = ""
    lateinit var myCharacter: AppSettings.AccountInfo
    var storages = ArrayList<ItemListDto.Inventory>()
    var selectedEntry: ItemListDto.Inventory? = null
    var selectedItems = ArrayList<ItemListDto.ItemEntry>()
    var selectedRetainer: ItemListDto.ItemEntry? = null
    var chocoboEnabled = false
    var chocoboBagItem: ItemListDto.Inventory? = null
    var itemGridAdapter: ItemMover? = null
    var itemPresenter: ItemMover? = null
    var processing = false
    var mergeUpdated = false
    var purchased = false
    var purchasedItem: ItemListDto.ItemEntry? = null
    var announceContainer: View? = null
    var contentLayout2: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myCharacter = SettingUtil.getAppCharacter().character
        characterId = myCharacter.characterId
        registerResultCallback(EventDispatcher(this, 12))
    }

    fun isProcessing(): Boolean = processing

    /** A move is still running: the progress stays up until it ends. */
    fun handleProcessing() {
        showProgressBar()
    }

    fun hideViews() {
        announceView?.visibility = View.GONE
    }

    /** The name of the storage of the given owner and type, empty when it is not listed. */
    fun getStorageName(characterId: String, storageType: String): String =
        storages.firstOrNull { it.characterId == characterId && it.storageType == storageType }?.name ?: ""

    fun reloadItems() {
        itemGridAdapter?.refresh()
    }

    fun openRecycleBox() {
        activityLauncher.launch(Intent(this, RecycleBoxActivity::class.java))
        applyExitAnimation(R.anim.slide_from_right)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
