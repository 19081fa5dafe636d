/*
 * Shows the market sales history of one retainer, passed in as the "SELECTION" extra. onCreate
 * fills the header from that selection, attaches a vertical list backed by SalesHistoryAdapter,
 * and starts SalesHistoryLoader with the retainer id, passing the activity itself as the
 * ReportView. showSalesHistory then either raises the blank-history warning or submits the records
 * and reveals the content once the list has laid them out. onReady closes the screen with a
 * slide-down animation.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chatlog.RetainerInfo
import app.dto2.MarketHistoryRecordSet
import app.listener.ReportView
import app.presenter.SalesHistoryLoader
import app.ui.SalesHistoryState
import app.ui.adapter.SalesHistoryAdapter
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.recyclerview.widget.LinearLayoutManager

class MarketSalesHistoryActivity : BaseDrawerActivity(), ReportView {
    var selection: RetainerInfo? = null

    var recyclerView: RecyclerView? = null
    var adapter: SalesHistoryAdapter? = null

    override fun showSalesHistory(history: List<MarketHistoryRecordSet.SalesRecord>) {
        // An empty list shows the content at once with the blank warning, instead of waiting for a
        // layout pass that would add no rows.
        if (history.isEmpty()) {
            showContent()
            showWarningWithDetails("Market_SalesHistory_Blank", null, null)
            return
        }
        // The listener is registered before the list is submitted so that the layout caused by the
        // new rows is caught. It removes itself after the first call, so later layouts do not call
        // showContent again.
        recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                showContent()
                recyclerView?.removeOnLayoutChangeListener(this)
            }
        })
        // With no adapter the warning is still hidden and the method ends early, so both paths
        // clear any earlier blank warning.
        adapter?.submitList(history) ?: run {
            hideWarning()
            return
        }
        hideWarning()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all setup when the activity is already finishing after the base onCreate.
        if (isFinishing) {
            return
        }
        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)
        // The cast gives null when the extra is absent or is not a RetainerInfo, and every later
        // use of selection is null-safe.
        selection = intent.getSerializableExtra("SELECTION") as? RetainerInfo
        setContentView(R.layout.activity_market_sales_history)
        setTitleRes(R.string.e030_title)

        findViewById<QUANEFENAppIcon>(R.id.icon_retainer).apply {
            // For example, an index of 3 looks up the string resource
            // "ICON_storage_retainer3".
            val id = ResourceHelper.ResourceLookup.getResourceId(
                "string", "ICON_storage_retainer" + selection?.index
            )
            setText(id)
        }
        findViewById<TextView>(R.id.txt_retainer).apply {
            text = selection?.retainer?.retainerName
        }

        recyclerView = findViewById<RecyclerView>(R.id.recycler_market_sales_history)?.apply {
            this.layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        }
        adapter = SalesHistoryAdapter(this)
        recyclerView?.adapter = adapter

        dataManager = SalesHistoryState()
        // A missing selection makes the loader look up an empty retainer id.
        SalesHistoryLoader(this, dataManager).loadSalesHistory(selection?.retainer?.retainerId ?: "")
        setNavButtonsVisible(true)
    }

    /**
     * Ending the screen plays the hold and slide-to-bottom pair right after finish.
     */
    override fun onReady() {
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }
}
