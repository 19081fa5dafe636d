/*
 * Shows the sale history of one market item in a vertical list, with the item's summary above it.
 * onCreate takes the item from one of two intent extras, picks the world from the account and asks
 * an ItemMarketHistoryLoader for the history. The loader answers through the StatusView methods,
 * which forward to onItemDetailsLoaded, onHistoryLoaded and onInvalidItem. Those fill the summary,
 * fill the list or show a warning, and reveal the content, while onReady closes the screen.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsParams
import app.db.repo.AppServiceLocator
import app.dto2.CatalogItemModel
import app.dto2.ItemListDto
import app.dto2.MarketHistoryRecordSet
import app.listener.StatusView
import app.presenter.ItemMarketHistoryLoader
import app.ui.adapter.MarketHistoryAdapter
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionClickListener
import util001.framework.init.SharedConstants
import androidx.recyclerview.widget.LinearLayoutManager

class ItemMarketHistoryActivity : BaseDrawerActivity(), StatusView {
    private val HISTORY_DEFAULT_FLAG = 0
    private var details: SimpleItemDetails? = null
    private var historyList: RecyclerView? = null
    private var presenter: ItemMarketHistoryLoader? = null
    private var adapter: MarketHistoryAdapter? = null
    private var catalogEntry: ItemListDto.ItemEntry? = null
    private var item: CatalogItemModel.CatalogItemEntry? = null
    private var fromExhibit = false
    private var currentWorld: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)

        // An ITEM extra of another type becomes null here, while the catalog extra on the next
        // line is cast with as, so a value of the wrong type there throws.
        catalogEntry = intent.getSerializableExtra("ITEM") as? ItemListDto.ItemEntry
        item = intent.getSerializableExtra(SharedConstants.ITEM_CATALOG_ITEM) as CatalogItemModel.CatalogItemEntry?
        fromExhibit = intent.getBooleanExtra(SharedConstants.FROM_EXHIBIT, false)

        setContentView(R.layout.activity_item_market_history)
        setTitleRes(R.string.e022_title)
        details = findViewById(R.id.simple_item_details)
        historyList = findViewById(R.id.recycler_item_market_history)
        historyList?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
        adapter = MarketHistoryAdapter(this).also {
            historyList?.adapter = it
        }
        presenter = ItemMarketHistoryLoader(this)

        val account = AppServiceLocator.getAccount()
        // The ITEM entry wins when both extras are present and uses account.world; the catalog
        // item uses currentWorld, or an empty string when that is null. With neither extra, no
        // history is requested and the screen waits with no content shown.
        val entry = catalogEntry
        if (entry != null) {
            currentWorld = account.world
            presenter?.loadHistory(entry.item.catalogId, currentWorld)
        } else {
            item?.let {
                currentWorld = account.currentWorld ?: ""
                presenter?.loadHistory(it.catalogId.toInt(), currentWorld)
            }
        }
        setNavButtonsVisible(true)
    }
    /**
     * 販売履歴ハンドラ
     */
    override fun onHistoryLoaded(history: List<MarketHistoryRecordSet.MarketHistoryRecord>?) {
        // There are three outcomes: null takes the error branch, an empty list takes the no-trades
        // branch, and any other list fills the adapter.
        if (history == null) {
            showContent() // 画面表示
            showWarningWithDetails("Market_MarketHistory_Ng", null, ActionClickListener(this, 23)) // エラーメッセージ表示
        } else if (history.isEmpty()) {
            showContent() // 画面表示
            showWarningWithDetails("Market_MarketHistory_Blank", null, null) // 取引がない旨のメッセージ表示

        } else {
            // The listener is added before setItems so that it catches the layout pass the new
            // rows cause; it shows the content once and then removes itself, so later layouts do
            // not call showContent again.
            historyList?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    showContent()
                    historyList?.removeOnLayoutChangeListener(this)
                }
            })
            adapter?.setItems(history)
            hideWarning()
        }
    }

    override fun onInvalidItem(reason: Int) {
        showContent()
        showWarningWithDetails("Market_ExhibitList_Ng_Invalid", AnalyticsParams, null)
    }

    override fun onReady() {
        // The transition is set after finish so that it applies to this activity's closing
        // animation.
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onItemDetailsLoaded(title: String?, entryJson: String?, maxLastSale: String?, fromCatalog: Boolean) {
        val entry = catalogEntry
        // The same precedence as in onCreate applies, so the summary matches the entry whose
        // history was requested; the view is made visible even when neither entry exists.
        if (entry != null) {
            details?.setItemEntry(entry, 1, true, title)
        } else {
            item?.let {
                details?.setCatalogItem(it, maxLastSale, title, fromCatalog)
            }
        }
        details?.visibility = View.VISIBLE
    }

    override fun isActive(): Boolean {
        // Returns whether the screen was opened with FROM_EXHIBIT set, and false when the extra is
        // absent.
        return fromExhibit
    }

    // StatusView under its own names
    override fun showStatus(name: String, state: String, flag: String, isGroup: Boolean) =
        onItemDetailsLoaded(name, state, flag, isGroup)

    override fun setCount(count: Int) = onInvalidItem(count)

    override fun showGroups(entries: List<MarketHistoryRecordSet.MarketHistoryRecord>) = onHistoryLoaded(entries)
}
