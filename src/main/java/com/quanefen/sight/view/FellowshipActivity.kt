/*
 * Shows the fellowship list inside a FellowshipFragment placed in R.id.container. The activity
 * serves as the fragment's listener and callback and as the view that a FellowshipLoader reports
 * to. onCreate reuses or creates the fragment and sets the title, then registers a result callback
 * and finally creates and starts the loader. The loader's results reach updateFellowshipList,
 * which switches between the list and the empty view. Loading state drives the swipe-refresh
 * spinner, and errors are written into the fragment's network status alert. A row tap opens the
 * detail screen, onLoadFailed opens the recruiting screen, and onLoadComplete asks the loader to
 * fetch again with false.
 */
package com.quanefen.sight.view

import adapter.FellowshipViewHolder
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.listener2.MultiCallback
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.listener.AlertView
import fellowship.ErrorCallback
import app.market.category.FellowshipFragment
import app.market.category.FellowshipListLayoutListener
import app.ui.handlers.NetworkAlertListener
import app.presenter.FellowshipLoader
import animation.ErrorHandler

/**
 * フェローシップ一覧画面
 */
class FellowshipActivity : BaseDrawerActivity(), AlertView, FellowshipFragment.FellowshipCallback, FellowshipViewHolder.Listener {
    var fellowshipPresenter: FellowshipLoader? = null
    /**
     * Null until onCreate finds or creates the fragment, so callbacks arriving earlier return or
     * do nothing.
     */
    private var listFragment: FellowshipFragment? = null

    override fun onLoadComplete() { fellowshipPresenter?.fetch(false) }

    override fun updateFellowshipList(fellowship: List<ErrorCallback>) {
        val listPage = listFragment ?: return
        // An update that arrives before the fragment's view exists is dropped, not queued.
        if (!listPage.viewCreated) return
        if (fellowship.isEmpty()) {
            listPage.listHeader?.visibility = View.GONE
            listPage.swipeRefreshLayout?.visibility = View.GONE
            listPage.emptyView?.visibility = View.VISIBLE
        } else {
            listPage.listView?.addOnLayoutChangeListener(FellowshipListLayoutListener(listPage))
            listPage.adapter?.submitItems(fellowship)
            listPage.listHeader?.visibility = View.VISIBLE
            listPage.swipeRefreshLayout?.visibility = View.VISIBLE
            listPage.emptyView?.visibility = View.GONE
        }
        // The spinner is stopped in both the empty and non-empty cases.
        listPage.swipeRefreshLayout?.isRefreshing = false
    }

    override fun openDetail(fellowship: ErrorCallback) {
        activityLauncher.launch(Intent(this, FellowshipDetailActivity::class.java).putExtra("FELLOWSHIP", fellowship))
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun onLoadFailed() {
        activityLauncher.launch(Intent(this, FellowshipRecruitingActivity::class.java))
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * A server error reuses the network path with code 2 and no cause.
     */
    override fun showServerError() { showNetworkError(2, null) }

    override fun onLoadingChanged(isEnabled: Boolean) { listFragment?.swipeRefreshLayout?.isRefreshing = isEnabled }

    override fun showNetworkError(errorCode: Int, errorCause: Throwable?) {
        val alert = listFragment?.networkStatusAlert ?: return
        // For codes 0 to 2, the cause's error name chooses the text. Either maintenance name gives
        // the maintenance message, and anything else gives the timeout message. For example, code
        // 2 with SERVER_ERROR_GAME_MAINTENANCE sets serverErrorMessage to the maintenance text.
        if (errorCode in 0..2) {
            val code = ErrorHandler.getErrorName(errorCause)
            val maintenance = code == "SERVER_ERROR_GAME_MAINTENANCE" || code == "SERVER_ERROR_FELLOW_GAME_MAINTENANCE"
            val message = getString(if (maintenance) R.string.popup_message_game_maintenance else R.string.popup_message_network_timeout)
            when (errorCode) {
                0 -> alert.errorMessage = message
                1 -> alert.loadingMessage = message
                2 -> alert.serverErrorMessage = message
            }
        }
        // The status and retry callback are set for every code, including codes outside 0..2 that
        // set no message.
        alert.setNetworkStatus(errorCode)
        alert.callback = NetworkAlertListener(this)
    }

    /**
     * The flag is ignored; every call shows the content.
     */
    override fun setRefreshing(isEnabled: Boolean) { showContent() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before inflating anything if the base onCreate has already finished the
        // activity.
        if (isFinishing) return

        setContentView(R.layout.activity_fellowship)
        // A fragment restored by the fragment manager is reused as found; only a newly created one
        // gets its listener and callback assigned here.
        listFragment = supportFragmentManager.findFragmentById(R.id.container) as? FellowshipFragment
        if (listFragment == null) {
            listFragment = FellowshipFragment().apply {
                listener = this@FellowshipActivity
                callback = this@FellowshipActivity
            }

            supportFragmentManager.beginTransaction().let {
                it.replace(R.id.container, listFragment!!, null)
                it.commit()
            }
        }

        setTitleRes(R.string.c012_title)
        registerResultCallback(MultiCallback(this, 7))
        fellowshipPresenter = FellowshipLoader(this, this)
        // The loader starts only after listFragment is assigned, because its view callbacks read
        // that field.
        fellowshipPresenter!!.start()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
