/*
 * Shows a scrollable list of item entries, lets the user select one to reveal a details header and
 * an action footer, and shows announcements when a purchase entry or a known server error comes
 * back. onCreate binds the views, reads the STORAGE_MAX_BUYBACK and STORAGE_MAX_CHARACTER values
 * from SightRepository, fills the header from the INVENTORY extra and queues a load task on a
 * RecyclePresenter built around a shared SalesHistoryState. The presenter reports back through
 * showItems and handleError. onItemSelected and onReady toggle the selection UI. finish returns
 * the collected item ids and purchase fields to the caller as the activity result.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.quanefen.callbacks.ViewCallbacks
import app.ui.adapter.BottomSheetController
import app.listener2.MultiCallback
import app.common.data.SightRepository
import app.quanefen.listener.EventDispatcher
import app.ui.handlers.ClickHandler
import handlers.SlideEndCallback
import app.listener.SortView
import app.menu.ItemPopupMenu
import app.dto2.ItemListDto.Inventory
import app.dto2.ItemListDto.ItemEntry
import presenter.RecyclePresenter
import app.presenter.SortedCurrencyLoadTask
import app.ui.SalesHistoryState
import app.chat.message.CoroutineTask

import animation.ActionCallback
import animation.AnimationHelper
import animation.ImageUtil

import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.Announce121
import com.quanefen.sight.common.ui.app.Announce122
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_j.R


import util001.framework.init.SharedConstants
import androidx.recyclerview.widget.LinearLayoutManager
import android.content.Intent

/**
 * The activity passes itself to BottomSheetController as a constructor argument, so row taps come
 * back here through onItemSelected and bindItemRow.
 */
class RecycleBoxActivity : BaseDrawerActivity(), SortView,
    BottomSheetController.Listener {
    var recyclerView: RecyclerView? = null

    var adapter: BottomSheetController? = null

    var presenter: RecyclePresenter? = null

    var itemDetails: SimpleItemDetails? = null

    var announceView4: LinearLayout? = null

    var announce121View: Announce121? = null

    var announce122View: Announce122? = null

    var footerView: LinearLayout? = null

    var buyButton: CommandButton? = null

    /**
     * Holds zero until onCreate reads STORAGE_MAX_CHARACTER. It is the right-hand number of every
     * count text built in showItems.
     */
    var maxCharacterCount = 0

    /**
     * A null value means no row is selected. onItemSelected toggles it, while onReady and the
     * purchase branch of showItems clear it.
     */
    var selectedItem: ItemEntry? = null

    /**
     * onCreate replaces this map with one holding a single "MessageSub" entry. showItems hands the
     * map to showWarningWithDetails when the list is empty.
     */
    var messageArgs: HashMap<String, List<String>> = LinkedHashMap()

    /**
     * Gains one status id for each showItems call that carries a purchase entry, with no
     * de-duplication, and is returned from finish.
     */
    val itemIds: MutableList<String> = ArrayList()

    var purchased = false

    var purchaseItem: ItemEntry? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class has already started finishing, layout inflation and the data load are
        // both skipped.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_recycle_box)
        itemDetails =
            findViewById<View>(R.id.simple_item_details) as SimpleItemDetails?
        footerView =
            findViewById<View>(R.id.footer_recycle_box) as LinearLayout?
        buyButton =
            findViewById<View>(R.id.btn_buyback) as CommandButton?
        buyButton?.setOnClickListener(ClickHandler(this, 0))
        val infoView =
            findViewById<View>(R.id.txt_recycle_box_info) as TextView

        // i200_guide_text に買い戻し上限数を差し込む
        val repository = SightRepository.instance
        // The same value feeds the guide text here and the empty-list warning arguments below,
        // both as a one-element string list.
        val maxBuybackCount = repository.getCategoryIdByName("STORAGE_MAX_BUYBACK")
        val args = listOf(maxBuybackCount.toString())
        val infoText = ResourceHelper.ResourceLookup.resolveString(
            this,
            "i200_guide_text",
            args
        )
        infoView.text = infoText
        ImageUtil.Companion.applyBackgroundTint(
            this, infoView,
            ResourceHelper.getAttrId(this, "ItemListTabBgNormalColor")
        )
        messageArgs = HashMap<String, List<String>>()
        messageArgs.put("MessageSub", listOf(maxBuybackCount.toString()))
        recyclerView =
            findViewById<View>(R.id.recycler_recycle_box) as RecyclerView?
        recyclerView?.let {
            // Vertical and not reversed, so the list keeps the order it is submitted in.
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
        adapter = BottomSheetController(this, this)
        recyclerView?.setAdapter(adapter)
        announceView4 = findViewById(R.id.view_announce)
        // announceView is inherited and is later dereferenced with !! in showItems and
        // handleError, so it must be assigned here before any presenter callback runs.
        announceView = findViewById<View>(R.id.announce) as Announce
        announce121View = findViewById<View>(R.id.announce121) as Announce121?
        announce122View = findViewById<View>(R.id.announce122) as Announce122?
        ImageUtil.Companion.applyBackgroundTint(
            this, findViewById<RoundedCornersRelativeLayout>(R.id.view_gil),
            ResourceHelper.getAttrId(this, "ItemStatusBgDisableColor")
        )
        ImageUtil.Companion.applyBackgroundTint(
            this, findViewById<RoundedCornersRelativeLayout>(R.id.view_count),
            ResourceHelper.getAttrId(this, "ItemStatusBgDisableColor")
        )

        // インベントリ情報をヘッダーに設定
        val inventory = intent.getSerializableExtra("INVENTORY") as Inventory?
        if (inventory != null) {
            val header = findViewById<View>(R.id.header) as LinearLayout
            val inventoryIcon = header.findViewById<View>(R.id.icon_inventory) as QUANEFENAppIcon
            inventoryIcon.setText(inventory.icon.toInt())
            val inventoryName = header.findViewById<TextView>(R.id.txt_inventory)
            inventoryName.text = inventory.name
            val headerCount = header.findViewById<TextView>(R.id.header_count)
            // With count 12 and capacity 140, the header reads "12", then SharedConstants.SLASH, then "140". A
            // null count leaves the header blank.
            headerCount.text = if (inventory.count != null) inventory.count.toString() + SharedConstants.SLASH + inventory.capacity else ""
        }
        setTitleRes(R.string.i200_title)
        // This is set before the load task is queued below, so the count text in showItems has its
        // denominator ready.
        maxCharacterCount = repository.getCategoryIdByName("STORAGE_MAX_CHARACTER")

        // コールバックを登録
        registerResultCallback(MultiCallback(this, 13))
        // The same SalesHistoryState instance becomes the activity's dataManager and the
        // presenter's state, so both read and write one object.
        val historyState = SalesHistoryState()
        dataManager = historyState
        val recyclePresenter = RecyclePresenter(this, historyState)
        presenter = recyclePresenter
        // The task gets a null first argument plus the presenter and its dataSource. It is only
        // appended to the presenter's taskQueue here.
        val loadTask = CoroutineTask(
            SortedCurrencyLoadTask(null, recyclePresenter, recyclePresenter.dataSource)
        )
        recyclePresenter.taskQueue.add(loadTask)
    }

    /**
     * Selection is matched by status id, not position, so tapping the selected entry again clears
     * it. Example: with "A" selected, tapping "A" sets null and hides the footer and details,
     * while tapping "B" switches to "B". The adapter is told about the position in both cases.
     */
    override fun onItemSelected(item: ItemEntry, position: Int) {
        if (selectedItem != null && selectedItem!!.status?.id == item.status.id) {
            selectedItem = null
        } else {
            selectedItem = item
        }
        adapter?.select(position, true)
        if (selectedItem == null) {
            setNavButtonsVisible(false)
            AnimationHelper.animateOut(this, footerView, R.anim.footer_to_bottom, null)
            setTitleRes(R.string.i200_title)
            AnimationHelper.animateOut(this, itemDetails, R.anim.header_to_top, null)
            return
        }
        // Rank 1 gets the i200_button_buy_back label, and every other rank gets i200_button_back.
        buyButton?.setCommandText(
            if (item.status.rank == 1) R.string.i200_button_buy_back else R.string.i200_button_back
        )
        setNavButtonsVisible(true)
        AnimationHelper.animateIn(this, footerView, R.anim.footer_from_bottom, null)
        setTitleRes(R.string.i001_title_item_selected)
        itemDetails?.bindItem(
            item,
            0,
            false, null
        )
        AnimationHelper.animateIn(this, itemDetails, R.anim.header_from_top, null)
    }

    /**
     * Clears the selection in both the activity and the adapter (index -1) and puts the title and
     * animations back to the unselected state.
     */
    override fun onReady() {
        selectedItem = null
        adapter?.select(-1, true)
        AnimationHelper.animateOut(this, itemDetails, R.anim.header_to_top, null)
        setNavButtonsVisible(false)
        setTitleRes(R.string.i200_title)
        AnimationHelper.animateOut(this, footerView, R.anim.footer_to_bottom, null)
    }

    override fun showItems(
        itemList: List<ItemEntry>, purchaseItemEntry: ItemEntry?,
        totalGil: Int, totalCount: Int
    ) {
        // This is a one-shot listener: showContent runs after the recycler lays out the new list,
        // then the listener removes itself so later layouts do not call it again.
        val layoutListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                showContent()
                recyclerView?.removeOnLayoutChangeListener(this)
            }
        }
        recyclerView?.addOnLayoutChangeListener(layoutListener)
        // Clears the adapter's highlight before the new list is submitted.
        adapter?.selectedIndex = -1
        adapter?.submitItems(itemList)
        (footerView?.findViewById<View>(R.id.txt_gil) as TextView?)?.text = NumberFormatter.format(totalGil)
        // With totalCount 3 and maxCharacterCount 50, this gives "3", then SharedConstants.SLASH, then "50". It
        // goes to the footer and to the header, replacing the inventory count set in onCreate.
        val count = totalCount.toString() + SharedConstants.SLASH + maxCharacterCount
        (footerView?.findViewById<View>(R.id.txt_count) as TextView?)?.text = count
        (findViewById<View>(R.id.header_count) as TextView).text = count
        // With no purchase entry, the only thing left to do is dismiss the progress dialog.
        if (purchaseItemEntry == null) {
            dismissProgressDialog()
        } else {
            itemIds.add(purchaseItemEntry.status.id)
            // Rank 1 entries use Announce121 and all others use Announce122, and the unused one is
            // hidden. Either way, the generic announceView is hidden and the selection UI is
            // reset.
            val isRare = purchaseItemEntry.status.rank == 1
            if (isRare) {
                announce121View?.setup(purchaseItemEntry)
                announce121View?.setVisibility(View.VISIBLE)
                announce122View?.setVisibility(View.GONE)
            } else {
                announce122View?.setup(purchaseItemEntry)
                announce121View?.setVisibility(View.GONE)
                announce122View?.setVisibility(View.VISIBLE)
            }
            announceView!!.setVisibility(View.GONE)
            selectedItem = null
            AnimationHelper.animateOut(this, itemDetails, R.anim.header_to_top, null)
            setNavButtonsVisible(false)
            setTitleRes(R.string.i200_title)
            // A visible footer slides out, and SlideEndCallback receives the end of that
            // animation. Otherwise the progress dialog is dismissed and announceView4 slides in at
            // once.
            if (footerView != null && footerView!!.getVisibility() == View.VISIBLE) {
                AnimationHelper.animateOut(
                    this,
                    footerView,
                    R.anim.slide_to_bottom,
                    SlideEndCallback(this)
                )
            } else {
                dismissProgressDialog()
                AnimationHelper.slideInWithFade(this, announceView4, 0)
            }
        }
        // This check runs after the purchase handling, so an empty list shows the
        // Item_Buyback_Blank warning even when an announcement was just set up.
        if (itemList.isEmpty()) {
            showWarningWithDetails("Item_Buyback_Blank", messageArgs, null)
        } else {
            hideWarning()
        }
    }

    /**
     * Only an ApiException whose error and error name are both non-null, with one of the three
     * listed codes, gets the inline announcement. Every other throwable, including those with a
     * null error or null name, goes to showError with the same callback.
     */
    override fun handleError(e: Throwable, callback: ActionCallback?) {
        if (e is ApiException) {
            val error = e.error
            if (error == null) {
                showError(e, callback)
                return
            }
            val errorCode = error.name
            if (errorCode == null) {
                showError(e, callback)
                return
            }
            when (errorCode) {
                "SERVER_ERROR_ITEM_STORAGE_MAX", "SERVER_ERROR_ITEM_GIL_SHORT", "SERVER_ERROR_ITEM_RARE_DUPLICATE" -> {
                    announce121View?.setVisibility(View.GONE)
                    announce122View?.setVisibility(View.GONE)
                    // The announcement text gets one argument, the bag storage name string.
                    val inventoryName = getString(R.string.storage_name_bag)
                    val args = listOf(inventoryName)
                    showAnnouncementById(
                        e.error.announcementId, args
                    )
                    announceView!!.setVisibility(View.VISIBLE)
                    AnimationHelper.slideInWithFade(this, announceView4, 0)
                    return
                }
            }
        }
        showError(e, callback)
    }

    override fun finish() {
        // The result intent names this activity under SharedConstants.ACTIVITY_NAME, so the caller
        // can tell which screen returned. It also carries the item ids, the purchased flag and
        // purchaseItem.
        val intent = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "RecycleBoxActivity")
        // The list is copied into a String array so it can travel as an intent extra.
        intent.putExtra("ITEM_IDS", itemIds.toTypedArray<String?>())
        intent.putExtra("PURCHASE", purchased)
        intent.putExtra("PURCHASE_ITEM", purchaseItem)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Highlights the row with select(position, false), unlike the true passed in onItemSelected.
     * It then wires the menu's listener (code 15) and callbacks (code 7, with this item), makes
     * the purchase entry visible and shows the menu.
     */
    override fun bindItemRow(menu: ItemPopupMenu, item: ItemEntry, position: Int) {
        adapter?.select(position, false)
        menu.listener = EventDispatcher(this, 15)
        menu.purchaseItem.setVisible(true)
        menu.callbacks = ViewCallbacks(7, this, item)
        menu.show()
    }

    companion object {
        const val initialIndex = 0
    }
}
