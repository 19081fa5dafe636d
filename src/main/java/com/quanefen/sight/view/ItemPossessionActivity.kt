/*
 * Lists where one item is stored, shows the NQ, HQ and masterpiece totals, and runs the
 * confirmation and loading dialogs around choosing a storage holder. onCreate reads the item and a
 * purchase-flow flag from the intent, connects a StorageListPresenter and a StorageListAdapter to
 * the list, and starts the presenter. The presenter then calls back through the ItemPossessionView
 * methods, while row taps arrive in onItemSelected. Only one dialog at a time is kept in the
 * dialog field, and the busy, backendLoading and dismissed flags shared by these callbacks decide
 * whether a loading dialog is reopened, an error is shown or a tap is ignored.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.recyclerview.widget.RecyclerView

import animation.ActionCallback
import animation.ImageUtil
import animation.PortraitLoadAction
import animation.PortraitSuccessAction

import app.ui.adapter.StorageListAdapter
import app.ui.handlers.ItemPossessionClickListener
import app.ui.handlers.ItemPossessionDialogClickListener
import app.ui.handlers.ItemPossessionNoopClickListener

import app.listener.ListAdapterHolder
import app.listener.ItemPossessionView
import app.listener2.MultiCallback
import app.presenter.StorageListPresenter
import app.db.repo.RetainerRepository
import app.common.data.SightRepository
import app.dto2.InventoryBags
import app.dto2.ItemListDto
import app.menu.ConfirmDialog
import tasks.ConfirmAction
import tasks.ResumeTask

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import imageloader.ImageLoader


import util001.framework.init.SharedConstants

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import androidx.recyclerview.widget.LinearLayoutManager

open class ItemPossessionActivity : BaseDrawerActivity(), ItemPossessionView,
    StorageListAdapter.SelectionListener {
    /**
     * Holds the current dialog. Each show method replaces it, and onResume, cancelDialog, onError
     * and the companion handlers dismiss whatever it holds.
     */
    var dialog: ConfirmDialog? = null
    var adapter: StorageListAdapter? = null
    /**
     * While true, onItemSelected ignores taps and onError drops the error without showing
     * anything; resetLoginState reads it together with backendLoading.
     */
    var busy = false
    var backendLoading = false
    /**
     * Set by resetLoginState so that it acts only once, until onError or cancelDialog sets it
     * false again.
     */
    var dismissed = false
    var fullItem: ItemListDto.ItemEntry? = null
    var itemDetails: SimpleItemDetails? = null
    var itemList: RecyclerView? = null
    /**
     * When true, taps open a confirmation dialog instead of going straight to the presenter;
     * resetLaunchFlag clears it.
     */
    var launchedFromPurchase = false
    /**
     * Compared with the tapped id in onItemSelected to tell the player's own character apart from
     * other holders.
     */
    var myCharacterId = ""
    var presenter: ListAdapterHolder? = null
    var pendingFlag = false
    var purchaseShortcut: LinearLayout? = null
    /**
     * Bound to the main looper, so the posted ResumeTask runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    var resumeTask: ResumeTask? = null
    var viewSwitcher: ViewSwitcher? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)
        // Null when the extra is missing; setCharacter is then skipped, and updateTotals shows the
        // HQ total as a number.
        this.fullItem = intent.getSerializableExtra("FULL_ITEM") as ItemListDto.ItemEntry?
        this.launchedFromPurchase = intent.getBooleanExtra(SharedConstants.FROM_PURCHASE_FLOW, false)
        myCharacterId = (this.application as SightApplication).getMyCharacterId()
        setContentView(R.layout.activity_item_possession)
        // Inflated without a parent because it is handed to setActionView below; the purchase
        // shortcut is looked up inside it.
        viewSwitcher =
                layoutInflater.inflate(R.layout.action_item_possession, null) as ViewSwitcher
        itemDetails = findViewById<SimpleItemDetails>(R.id.simple_item_details)
        val storagePresenter = StorageListPresenter(this)
        presenter = storagePresenter
        // info!! throws if an item is passed without info; the key is converted to Int for the
        // presenter.
        fullItem?.let { storagePresenter.setCharacter(it.info!!.key.toInt(), myCharacterId, launchedFromPurchase) }
        itemDetails?.setItemPossession(fullItem)
        itemList = findViewById<RecyclerView>(R.id.item_possession_list)
        // The RecyclerView shows no rows without a layout manager, so one is set before the
        // adapter.
        itemList?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
        // The activity is passed both as context and as the SelectionListener whose onItemSelected
        // receives row taps.
        val storageAdapter = StorageListAdapter(this, this)
        adapter = storageAdapter
        itemList?.adapter=storageAdapter
        setNavButtonsVisible(true)
        setTitleRes(R.string.i013_title)
        purchaseShortcut = viewSwitcher?.findViewById<LinearLayout>(R.id.layout_purchase_shortcut)
        purchaseShortcut?.setOnClickListener(ItemPossessionNoopClickListener(0))
        purchaseShortcut?.setVisibility(View.GONE)
        setActionView(viewSwitcher)
        registerResultCallback(MultiCallback(this, 8))
        // Started last, after the adapter is attached, so presenter callbacks such as updateTotals
        // find a non-null adapter.
        presenter?.start()
    }

    override fun onResume() {
        super.onResume()
        // Closes any dialog left open from before the pause, before the ResumeTask is posted 10 ms
        // later.
        dialog?.dismiss()
        resumeTask = ResumeTask(this, 11)
        handler.postDelayed(resumeTask!!,10)
    }

    override fun showLoadingDialog(backend: Boolean) {
        this.backendLoading = backend
        // Clears busy on every call, including the call that resetLoginState makes after checking
        // busy.
        busy = false
        val repository = SightRepository
        val s = if (backend) "Game_LoginKick_Loading_Backend" else "Game_LoginKick_Loading"
        val loadingDialog = ConfirmDialog(this, SightRepository.findMenuEntry(s), null)
        dialog = loadingDialog
        val linearLayout = layoutInflater.inflate(R.layout.dialog211, loadingDialog.parent, false) as? LinearLayout
        val imageView = linearLayout?.findViewById<ImageView>(R.id.img_character)
        val characterId = (applicationContext as SightApplication).apiConfig!!.characterId
        // The image template is read by key, and getZoneName is used instead when getNameByKey
        // returns an empty string.
        val str = repository.getNameByKey("IMG_CHARACTER_FACE").takeIf { it.isNotEmpty() } ?: repository.getZoneName("IMG_CHARACTER_FACE")
        // The template is filled with the character id and the portrait's last update time, in
        // that order.
        val imageUrl = ResourceHelper.ResourceLookup.resolveString(this, str, Arrays.asList(characterId, SettingUtil.getCharacterImageUpdatedTime().toString()))
        // Drawable for the character portrait, common_null if none is set
        val portraitResId: Int? = 2131231498
        val resId = portraitResId ?: R.drawable.common_null
        // If building or starting the request throws, the fallback drawable is set directly, and
        // only when the view exists.
        try {
            val imageRequest = ImageLoader.instance().load(imageUrl)
            imageRequest.retry(3)
            imageRequest.placeholder(resId)
            val successAction = ImageUtil.Companion.SuccessErrorCallback(PortraitSuccessAction(null), PortraitLoadAction(imageUrl, resId, imageView, null))
            imageRequest.into(imageView, successAction)
        } catch (e: Exception) {
            if (imageView != null) {
                imageView.setImageResource(resId)
            }
        }
        // Only the backend variant gets a click handler; the plain loading dialog has none.
        if (backend) {
            dialog?.listener = ItemPossessionDialogClickListener(this, 0)
        }
        dialog?.addView(linearLayout)
        dialog?.show()
    }

    override fun showWorldMismatchDialog() {
        // The old dialog is dismissed before the field is overwritten, because after that no
        // reference to it remains.
        dialog?.dismiss()
        val worldDialog = ConfirmDialog(this, SightRepository.findMenuEntry("Market_Buy_Ng_World_Different"), null)
        this.dialog = worldDialog
        worldDialog.listener = ItemPossessionClickListener(this, 0)
        this.dialog!!.show()
    }

    override fun resetLoadingFlags() {
        busy = false
        backendLoading = false
    }

    override fun onError(error: Throwable, callback: ActionCallback?) {
        // While busy, the error is dropped; both branches leave all three flags false.
        if (busy) {
            busy = false
            backendLoading = false
            dismissed = false
        } else {
            dialog?.dismiss()
            showError(error!!,callback)
            busy = false
            backendLoading = false
            dismissed = false
        }
    }

    override fun cancelDialog() {
        busy = false
        backendLoading = false
        dismissed = false
        dialog?.dismiss()
    }

    override fun resetLaunchFlag() {
        this.launchedFromPurchase = false
    }

    override fun updateTotals(entries: ArrayList<InventoryBags.StorageEntry>) {
        // The adapter gets the same list that is summed below.
        adapter?.setItems(entries)
        val numberInstance = NumberFormat.getNumberInstance()
        var idx = 0;
        var nqTotal = 0
        var hqTotal = 0
        var masterpieceTotal = 0
        // Each stack count is added as an Int. Example: entries with NQ 3 and 5 give 8, shown with
        // the locale's digit grouping, so 1234 reads "1,234" in English.
        while (idx < entries!!.size) {
            val entry = entries[idx]
            nqTotal += entry.stackNq.toInt()
            hqTotal += entry.stackHq.toInt()
            masterpieceTotal += entry.stackMasterpiece.toInt()
            ++idx
        }
        (findViewById<View?>(R.id.total_nq) as TextView).text = numberInstance.format(nqTotal.toLong())
        val hqView = findViewById<TextView>(R.id.total_hq)
        val masterpieceView = findViewById<TextView>(R.id.total_masterpiece)
        val empty = SharedConstants.DASH
        // Only an explicit collectable value of 0 shows a dash; a missing item or info counts as
        // not 0, so the HQ number is shown.
        val isNotCollectable = fullItem?.info?.collectable == 0
        if (isNotCollectable) {
            hqView.text = empty
        } else {
            hqView.text = numberInstance.format(hqTotal.toLong())
        }
        // Any masterpiece count shows the number. A total of 0 shows "0" only for unique == 1, and
        // a dash otherwise.
        if (masterpieceTotal >= 1) {
            masterpieceView.text = numberInstance.format(masterpieceTotal.toLong())
        } else {
            val isUnique = fullItem?.info?.unique == 1
            if (isUnique) {
                masterpieceView.text = numberInstance.format(masterpieceTotal.toLong())
            } else {
                masterpieceView.text = empty
            }
        }
    }

    override fun showLoginKickConfirm() {
        val repository = SightRepository
        val confirmDialog = ConfirmDialog(this, SightRepository.findMenuEntry("Game_LoginKick_Confirm"), null)
        dialog = confirmDialog
        val view = LayoutInflater.from(this).inflate(R.layout.dialog212, confirmDialog.parent, false)
        val relativeLayout = view as? RelativeLayout
        val imageView = relativeLayout?.findViewById<View?>(R.id.img_character) as ImageView?
        val characterId = SightApplication.instance.apiConfig!!.characterId
        val str = repository.getNameByKey("IMG_CHARACTER_FACE").takeIf { it.isNotEmpty() } ?: repository.getZoneName("IMG_CHARACTER_FACE")
        val imageUrl = ResourceHelper.ResourceLookup.resolveString(this, str, Arrays.asList(characterId, SettingUtil.getCharacterImageUpdatedTime().toString()))
        // Drawable for the character portrait, common_null if none is set
        val portraitResId: Int? = 2131231498
        val resId = portraitResId ?: R.drawable.common_null
        try {
            val imageRequest = ImageLoader.instance().load(imageUrl)
            imageRequest.retry(3)
            imageRequest.placeholder(resId)
            val successAction = ImageUtil.Companion.SuccessErrorCallback(PortraitSuccessAction(null), PortraitLoadAction(imageUrl, resId, imageView, null))
            imageRequest.into(imageView, successAction)
        } catch (e: Exception) {
            if (imageView != null) {
                imageView.setImageResource(resId)
            }
        }
        // Same listener class as the world-mismatch dialog, with a different second argument.
        dialog?.listener = ItemPossessionClickListener(this, 1)
        dialog?.addView(relativeLayout)
        dialog?.show()
    }

    override fun onReady() {
        // Calling applyTransition after finish sets the exit animation for this closing.
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onItemSelected(cid: String) {
        // Taps are ignored while a request is busy.
        if (busy) return
        // Another holder, such as a retainer, was tapped.
        if (cid != myCharacterId) {
            if (launchedFromPurchase) {
                // Returns early if a dialog is already showing, so taps cannot stack
                // confirmations.
                if (dialog?.isShowing() == true) return
                val retainer = RetainerRepository.findActiveRetainer(cid)
                val s = "Item_Search_Confirm_Retainer"
                val messages = HashMap<String, List<String>>()
                // The retainer's name fills the MessageMain text of the menu entry.
                messages["MessageMain"] = listOf(retainer.retainerName)
                val retainerDialog = ConfirmDialog(this, SightRepository.findMenuEntry(s), messages)
                dialog = retainerDialog
                retainerDialog.listener = ItemPossessionDialogClickListener(this, 1)
                dialog?.show()
            } else {
                // Outside the purchase flow, the presenter handles the selection directly.
                this.presenter?.select(cid)
            }
        } else if (launchedFromPurchase) {
            if (dialog?.isShowing() == true) return
            val config = (this.application as SightApplication).apiConfig
            val s2 = "Item_Search_Confirm_Connect"
            val messages = LinkedHashMap<String, List<String>>()
            messages["MessageMain"] = listOf(config!!.name)
            val connectDialog = ConfirmDialog(this, SightRepository.findMenuEntry(s2), messages)
            dialog = connectDialog
            connectDialog.listener = ConfirmAction(this, 23)
            dialog?.show()
        } else {
            // Tapping one's own row outside the purchase flow asks the presenter to retry.
            this.presenter?.retry()
        }
    }

    private fun resetLoginState() {
        // Guards against running twice; onError and cancelDialog reset dismissed.
        if (dismissed) return
        // With both flags set, the backend loading dialog is shown again and no reload is
        // requested.
        if (backendLoading && busy) {
            dismissed = true
            showLoadingDialog(backendLoading)
            return
        }
        // Otherwise all flags are cleared, the plain loading dialog is shown and the presenter
        // reloads.
        busy = false
        backendLoading = false
        dismissed = true
        showLoadingDialog(false)
        presenter?.reload()
    }

    companion object {
        // Dismisses the open dialog and continues the login-kick flow
        @JvmStatic
        fun onLoginDialogConfirm(activity: ItemPossessionActivity) {
            // The close handler below has the same body, so confirm and close lead to the same
            // reset.
            activity.dialog?.dismiss()
            activity.resetLoginState()
        }

        // Dismisses the open dialog and continues the login-kick flow
        @JvmStatic
        fun onLoginDialogClose(activity: ItemPossessionActivity) {
            activity.dialog?.dismiss()
            activity.resetLoginState()
        }
    }
}
