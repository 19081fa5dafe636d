/*
 * Shows how many points the user holds and when each one expires. It also shows the maximum
 * allowed for the user's role and a course description. onCreate builds the grid and adapter,
 * fills the static texts, and starts a wallet fetch. The fetch's handlers wrap a presenter created
 * with this activity as its BalanceView. showWalletStatus then fills the count and replaces the
 * adapter's items, and the screen content is shown after the next grid layout.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.listener.BalanceView
import app.presenter.PointExpirationErrorHandler
import app.presenter.PointExpirationPresenter
import presenter.WalletResponseHandler
import app.request.PaymentProvider
import app.common.data.SightRepository
import adapter.PointExpirationAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class PointExpirationDateActivity : BaseDrawerActivity(), BalanceView {

    /**
     * Created in onCreate; both stay null if the activity was already finishing, and
     * showWalletStatus then returns before filling the grid.
     */
    var gridExpirationDates: ExpandableGridView? = null
    var gridExpirationAdapter: PointExpirationAdapter? = null

    override fun showWalletStatus(currencyStatus: WalletResponse) {
        val repo = SightRepository.instance

        // 所持数
        repo.categoryById("PAYMENT_POINT_MAX")
        // The count is the number of entries in kupoNuts, not a sum. For example, three entries
        // display "3".
        findViewById<TextView>(R.id.txt_current_count)?.text = currencyStatus.kupoNuts.size.toString()

        // クポの実の一覧
        val list = ArrayList(currencyStatus.kupoNuts)
        // One-shot listener: it shows the content on the first layout after registration, then
        // removes itself so later layouts do nothing.
        gridExpirationDates?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                showContent()
                gridExpirationDates?.removeOnLayoutChangeListener(this)
            }
        })
        val adapter = gridExpirationAdapter ?: return
        val points = list.toList()
        val items = adapter.items
        // Clearing before addAll replaces the old contents rather than appending to them.
        items.clear()
        items.addAll(points)
        adapter.notifyDataSetChanged()
    }

    override fun onReady() {
        this.finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)

        setContentView(R.layout.activity_point_expiration_date)

        // 有効期限一覧
        gridExpirationDates = findViewById<ExpandableGridView>(R.id.grid_expiration_dates)
        gridExpirationAdapter = PointExpirationAdapter(this)
        gridExpirationDates?.adapter = gridExpirationAdapter
        gridExpirationDates?.setExpanded(true)

        // The role picks the category key. A premium user reads "PAYMENT_POINT_MAX_ROLE_PREMIUM",
        // anyone else "PAYMENT_POINT_MAX_ROLE_NORMAL".
        val cateId = if ((applicationContext as SightApplication).isPremiumRole()) "PAYMENT_POINT_MAX_ROLE_PREMIUM" else "PAYMENT_POINT_MAX_ROLE_NORMAL"
        val repo = SightRepository.instance
        val maxPoint = repo.categoryById(cateId)

        // 最大数
        findViewById<TextView>(R.id.txt_max_count).text = maxPoint.toString()

        // コースの説明
        findViewById<TextView>(R.id.txt_course)?.setText(if ((applicationContext as SightApplication).isPremiumRole()) R.string.app_contract_course_premium else R.string.app_contract_course_free)

        setTitleRes(R.string.pa014_title)
        setNavButtonsVisible(true)

        // 有効期限の取得
        val provider = PaymentProvider.getInstance()
        val presenter = PointExpirationPresenter(this)
        provider.fetchWallet(WalletResponseHandler(presenter), PointExpirationErrorHandler(presenter))
    }
}
