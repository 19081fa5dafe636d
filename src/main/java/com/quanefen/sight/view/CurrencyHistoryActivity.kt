package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.common.data.SightRepository
import app.dto2.HistoryList
import app.listener.QueueView
import app.market.category.CurrencyHistoryFragment
import app.presenter.ClickHandler
import app.presenter.CurrencyHistoryPresenter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R

// 通貨履歴画面（ポイント履歴・メダル獲得履歴・メダル利用履歴）
class CurrencyHistoryActivity : BaseDrawerActivity(), QueueView {

    var tabMediator: CurrencyHistoryPresenter? = null

    // One page per currency; the currency id is the page's history type.
    val fragments = CURRENCY_IDS.map { id ->
        CurrencyHistoryFragment().also { it.historyType = id }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        // Pages restored after recreation lost their history type; give each its currency again.
        CURRENCY_IDS.forEach { fragmentFor(it)?.historyType = it }
        setContentView(R.layout.activity_currency_history)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), viewPager) { tab, position -> tab.setText(TAB_TITLES[position]) }.attach()
        tabMediator = CurrencyHistoryPresenter(this)
        CURRENCY_IDS.forEach { tabMediator?.loadCurrencyHistory(it) }
    }

    // A page restored by the adapter after recreation takes the place of the new list's fragment.
    private fun fragmentFor(currencyId: Int): CurrencyHistoryFragment? {
        val index = CURRENCY_IDS.indexOf(currencyId)
        if (index < 0) return null
        return supportFragmentManager.findFragmentByTag("f$index") as? CurrencyHistoryFragment
            ?: fragments.getOrNull(index)
    }

    override fun showCurrencyHistory(currencyId: Int, history: List<HistoryList.HistoryEntry>) {
        val fragment = fragmentFor(currencyId) ?: return
        fragment.items = history
        fragment.ready = true
        fragment.refresh()
    }

    // The page shows the failure with a reload action that asks for this currency again.
    override fun showCurrencyHistoryError(currencyId: Int) {
        val fragment = fragmentFor(currencyId) ?: return
        fragment.loadingIcon?.visibility = View.GONE
        fragment.warning?.showWarning(
            SightRepository.findBanner("Payment_Process_Failed"), null,
            ClickHandler(fragment, this, currencyId)
        )
        fragment.warning?.visibility = View.VISIBLE
    }

    override fun finish() {
        super.finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    companion object {
        val CURRENCY_IDS = listOf(1, 2, 3)
        /** The pages' tab titles, in CURRENCY_IDS' order. */
        val TAB_TITLES = listOf(R.string.currency_history_tab_kupo_nuts_used, R.string.currency_history_tab_coins_got, R.string.currency_history_tab_coins_used)
    }
}
