/*
 * Shows the player's retainers and their ventures in a vertical RecyclerView. It serves as the
 * view for VentureRetainerPresenter and as the adapter's selection callback. onCreate builds the
 * list, the banner reference and the refresh icon, then creates the presenter and binds it; the
 * presenter then drives the screen through showVentures, setLoading and the dialog methods. Two
 * shared flags order navigation. A retainer tap sets isNavigating, and back or finish set
 * isLeaving. A finish requested mid-selection is deferred until the completion callback of
 * loadVentureDetail clears isNavigating. RetainerRefreshAction reads the same flags.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import animation.ActionCallback
import androidx.recyclerview.widget.RecyclerView
import adapter.RetainerAdapter
import com.quanefen.sight.common.ui.app.Announce212
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import app.quanefen.listener.EventDispatcher
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickAction
import app.ui.handlers.ClickHandler
import app.listener.VentureView
import app.presenter.VentureRetainerPresenter
import shared.SharedContextRelease
import util.ListUtils
import util001.framework.init.SharedConstants
import androidx.recyclerview.widget.LinearLayoutManager

class VentureRetainerListActivity : BaseDrawerActivity(), VentureView, RetainerAdapter.RetainerVentureCallback {

    var recyclerView: RecyclerView? = null
    var adapter: RetainerAdapter? = null
    var ventureController: VentureRetainerPresenter? = null
    var announceView5: Announce212? = null
    /**
     * True from a retainer tap until the loadVentureDetail completion callback clears it; while
     * true, further taps are ignored and finishing is deferred.
     */
    var isNavigating = false
    /**
     * Once true, taps are ignored, and the pending selection's completion finishes the activity.
     */
    var isLeaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all view setup when the activity is already finishing after the base onCreate.
        if (isFinishing) return
        setContentView(R.layout.activity_venture_retainer_list)

        recyclerView = findViewById<RecyclerView>(R.id.recycler_retainer_list)?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it
        }
        adapter = RetainerAdapter(this, this)
        recyclerView?.adapter = adapter

        announceView5 = findViewById(R.id.announce212)

        setTitleRes(R.string.v001_title)

        // Inflated against the action bar layout for its layout params but left unattached; if the
        // root is not a QUANEFENAppIcon, the cast yields null and no refresh action is installed.
        val refreshView = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)
        val refreshButton = refreshView as? QUANEFENAppIcon
        refreshButton?.let {
            it.setText(R.string.ICON_app_view_refresh)
            it.setOnClickListener(ButtonClickListener(this, 8))
            this.actionView = it
            this.actionViewEnabled = true
            this.menuVisible = false
        }

        registerResultCallback(EventDispatcher(this, 19))

        val presenter = VentureRetainerPresenter(this)
        ventureController = presenter
        // Created last, once the list, adapter and banner fields are assigned.
        presenter.bindView()
    }

    override fun onDestroy() {
        super.onDestroy()
        val context = ListUtils.sharedContext()
        val release = SharedContextRelease(context)
        // The release runs while holding the shared context's monitor, so it cannot interleave
        // with other code that synchronizes on that object.
        synchronized(context) {
            release.invoke()
        }
    }

    override fun showVentures(ventures: List<RetainerVentureDetail>) {
        if (ventures.isNotEmpty()) {
            // A one-shot listener: content is shown only after the RecyclerView lays out the new
            // items, and the listener removes itself so later layouts don't trigger it again.
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    showContent()
                    recyclerView?.removeOnLayoutChangeListener(this)
                }
            })
            recyclerView?.visibility = View.VISIBLE
            adapter?.setItems(ventures)
            hideWarning()
        } else {
            // An empty list shows content at once, raises the blank-list warning with a button
            // label under BUTTON_ACTION, and hides the list.
            showContent()
            showWarningWithDetails(
                "Retainer_List_Blank",
                hashMapOf<String, List<String>>(SharedConstants.BUTTON_ACTION to listOf(getString(R.string.LANG_lodestone))),
                null
            )
            hideRetainerList()
        }
        // The menu item is made visible only for a non-empty list; an empty list leaves it as it
        // was.
        if (ventures.isNotEmpty()) {
            setMenuItemVisible(true)
        }
    }

    override fun hideRetainerList() {
        recyclerView?.visibility = View.GONE
    }

    override fun openVentureSummary(retainerId: String) {
        val intent = Intent(this, VentureSummaryActivity::class.java)
        intent.putExtra("RETAINER_ID", retainerId)
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun onRetainerSelected(retainerItem: RetainerVentureDetail) {
        if (isLeaving) return
        if (isNavigating) return

        // Set before the dialog checks, so these early returns leave the flag set.
        isNavigating = true

        // Renamed retainer: show the rename notice dialog
        if (retainerItem.isRenamed) {
            val renameMessage = SightRepository.findMenuEntry("Retainer_Ng_Rename")
            val dialog = ConfirmDialog(this, renameMessage, null)
            dialog.listener = ClickHandler(this, 8)
            dialog.show()
            return
        }

        // Invalid class job: show the class job notice dialog
        if (retainerItem.ventureSummary?.classJob == "INVALID") {
            val classJobMessage = SightRepository.findMenuEntry("Venture_Status_Ng_Class")
            val dialog = ConfirmDialog(this, classJobMessage, null)
            dialog.listener = ClickAction(this, 9)
            dialog.show()
            return
        }

        // Otherwise load the venture detail for this retainer
        ventureController?.loadVentureDetail(retainerItem) {
            // Clears the selection lock and carries out any back or finish request that arrived
            // while loading.
            isNavigating = false
            if (isLeaving) finishWithAnimation()
        }
    }

    override fun setLoading(loading: Boolean) {
        if (loading) showProgressBar() else showContent()
    }

    override fun showRetryDialog(error: Throwable, retry: () -> Unit) {
        showError(error, object : ActionCallback {
            // Positive and neutral both retry; negative dismisses without retrying.
            override fun onPositive() = retry()
            override fun onNegative() {}
            override fun onNeutral() = retry()
        })
    }

    override fun showMessage(key: String, onClose: (() -> Unit)?) {
        // With no onClose, no callback is passed; otherwise every button runs onClose.
        showInfo(key, if (onClose == null) null else object : ActionCallback {
            override fun onPositive() = onClose()
            override fun onNegative() = onClose()
            override fun onNeutral() = onClose()
        })
    }

    override fun hideError() {
        hideWarning()
    }

    override fun finishWithAnimation() {
        // Recorded before the check so a deferred finish still happens when the pending selection
        // completes.
        isLeaving = true
        if (isNavigating) return
        super.finishWithAnimation()
    }

    override fun onBackPressed() {
        // Same deferral as finishWithAnimation: back waits until a selection in progress completes.
        isLeaving = true
        if (isNavigating) return
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
