/*
 * Drives a progress dialog for merging items. It wraps a ConfirmDialog, inflates its two layouts,
 * and repaints the status text, icon, progress bar, animation, item list and buttons for one of
 * seven integer states. The caller creates it, calls initViews once so the view fields are bound,
 * then calls show or showWithCallbacks each time the state changes. Those calls run applyState and
 * display the dialog only if it is not already on screen. applyState reads merge status and
 * checked flags from the storage list, and populateItems flattens that same list into header,
 * storage and item rows for ItemMergeDialogListAdapter.
 */
package app.menu

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.common.data.SightRepository
import app.dto2.ItemListDto
import app.ui.adapter.ItemMergeDialogListAdapter
import app.ui.adapter.ItemMergeDialogListAdapter.ItemMergeDialogListData
import app.ui.adapter.ItemMergeStorageData
import app.ui.adapter.MergeItemData

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.ItemMergeActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The context parameter is kept as a plain Context, and titleNameId and headerNameId are passed on
 * only as decimal strings.
 */
class ProgressDialog(context: ItemMergeActivity, titleNameId: Int, headerNameId: Int, menuId: String) {
	val context: Context
	val dialog: ConfirmDialog

	var mainLayout: RelativeLayout? = null
	var subLayout: RelativeLayout? = null
	var recyclerView: RecyclerView? = null
	internal var adapter: ItemMergeDialogListAdapter? = null
	var alertLayout: RoundedCornersRelativeLayout? = null
	var alertText: TextView? = null
	var statusIcon: QUANEFENAppIcon? = null
	var statusText: TextView? = null
	var progressBar: ProgressBar? = null
	var animationView: ImageView? = null

	/**
	 * Inventory shown in the first row of the list; populateItems passes it as it stands, so that
	 * row may carry null.
	 */
	var header: ItemListDto.Inventory? = null

	init {
		this.context = context

		// Looks up the menu entry for menuId and builds the single ConfirmDialog once, passing it
		// the two ids as strings under the keys MessageMain and MessageSub.
		val mainCommand = SightRepository.findMenuEntry(menuId)
		val mainOptions: MutableMap<String, List<String>>
		mainOptions = HashMap()
		mainOptions["MessageMain"] = listOf(titleNameId.toString())
		mainOptions["MessageSub"] = listOf(headerNameId.toString())
		this.dialog = ConfirmDialog(context, mainCommand, mainOptions)
	}

	/**
	 * Maps states 0 to 6 onto the views and buttons, and any other value changes nothing. Each
	 * branch sets only what it needs, so anything it leaves alone keeps what an earlier state set;
	 * for example, state 2 only swaps the text and blocks cancelling. executeListener always goes
	 * to the main button, and retryListener is used only in state 5. Until initViews runs, the
	 * view fields are null and the ?. updates here are skipped.
	 */
	fun applyState(state: Int, itemList: List<ItemMergeStorageData>, executeListener: (() -> Unit)? = null, retryListener: (() -> Unit)? = null) {
		when (state) {
			// merge in progress
			0 -> {
				this.statusText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_ongoing", null)
				startLoadingAnimation()

				// Items with status 1 or 3 count as done, whether they are checked or not.
				var completedCount = 0
				for (storage in itemList) {
					for (item in storage.mergeItemList) {
						if ((item.mergeStatus == 1 || item.mergeStatus == 3)) completedCount++
					}
				}
				var totalCount = 0
				for (storage in itemList) {
					for (item in storage.mergeItemList) {
						if (item.checked) totalCount++
					}
				}
				// Gives the percentage of done items against checked items: 3 done of 4 checked
				// gives 0.75 * 100 = 75. With no checked and no done items, 0/0 is NaN, which
				// toInt turns into 0.
				this.progressBar?.progress = (completedCount.toDouble() / totalCount * 100).toInt()

				populateItems(itemList)
				// While the merge runs, the main button aborts through executeListener.
				this.dialog.setButton(R.string.common_button_abort) { executeListener?.invoke() }
				this.dialog.setActionEnabled(true)
				this.dialog.isCancelable = true
			}
			// merge finished
			1 -> {
				this.progressBar?.progress = 100
				populateItems(itemList)

				// totalCount covers only checked items, while the two status counts below take
				// every item.
				val totalItemStatusList = mutableListOf<MergeItemData>().apply { itemList.forEach { addAll(it.mergeItemList.filter { anItem -> anItem.checked }) } }
				val totalCount = totalItemStatusList.size
				val completedCount = mutableListOf<MergeItemData>().apply { itemList.forEach { addAll(it.mergeItemList.filter { anItem -> anItem.mergeStatus == 3 }) } }.size
				val remainingCount = mutableListOf<MergeItemData>().apply { itemList.forEach { addAll(it.mergeItemList.filter { anItem -> anItem.mergeStatus == 1 }) } }.size
				// There are three outcomes. If every checked item is at status 1, the dialog shows
				// finished with no alert. If every one is at status 3, it shows failed with the
				// max alert. Any other mix shows finished with the partial alert. For example, 4
				// checked items with 2 at status 1 and 2 at status 3 match neither equality, so
				// the partial branch runs.
				if (totalCount == remainingCount) {
					this.statusText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_finished", null)
					this.animationView?.setBackgroundResource(2131231572)
					this.alertLayout?.visibility = View.GONE
				} else {
					if (totalCount == completedCount) {
						this.statusText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_failed", null)
						this.progressBar?.visibility = View.GONE
						this.statusIcon?.visibility = View.VISIBLE
						this.statusIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
						this.statusIcon?.setTextColor(ResourceHelper.getColorValue(context, "Dialog110TitleErrorColor"))
						this.statusText?.setTextColor(ResourceHelper.getColorValue(context, "Dialog110TitleErrorColor"))
						this.animationView?.setBackgroundResource(2131231561)

						this.alertLayout?.visibility = View.VISIBLE
						this.alertText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_max", null)
					} else {
						this.statusText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_finished", null)
						this.animationView?.setBackgroundResource(2131231572)

						this.alertLayout?.visibility = View.VISIBLE
						this.alertText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_partial", null)
					}
				}
				// Stops the sliding animation started by startLoadingAnimation; the frame
				// background was already replaced above.
				this.animationView?.clearAnimation()
				this.dialog.setButton(R.string.common_button_close) { executeListener?.invoke() }
				this.dialog.setActionEnabled(false)
				this.dialog.isCancelable = true
			}
			// cancelling
			2 -> {
				this.statusText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_cancelling", null)
				// Keeps the buttons, list and animation from the previous state; only the text
				// changes, and the dialog cannot be cancelled while this state lasts.
				this.dialog.isCancelable = false
			}
			// cancelled
			3 -> {
				this.statusText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_cancelled", null)
				this.progressBar?.visibility = View.GONE
				this.statusIcon?.visibility = View.VISIBLE
				this.statusIcon?.setText(R.string.ICON_app_block)
				this.animationView?.setBackgroundResource(2131231561)
				this.animationView?.clearAnimation()
				populateItems(itemList)
				this.dialog.setButton(R.string.common_button_close) { executeListener?.invoke() }
				this.dialog.setActionEnabled(false)
				this.dialog.isCancelable = true
				// Hiding the action button leaves the close button as the only one.
				this.dialog.actionButton.visibility = View.GONE
			}
			// failed
			4 -> {
				this.statusText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_failed", null)
				this.progressBar?.visibility = View.GONE
				this.statusIcon?.visibility = View.VISIBLE
				this.statusIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
				this.statusIcon?.setTextColor(ResourceHelper.getColorValue(context, "Dialog110TitleErrorColor"))
				this.statusText?.setTextColor(ResourceHelper.getColorValue(context, "Dialog110TitleErrorColor"))
				this.animationView?.setBackgroundResource(2131231561)
				this.animationView?.clearAnimation()
				populateItems(itemList)
				this.dialog.setButton(R.string.common_button_close) { executeListener?.invoke() }
				this.dialog.setActionEnabled(false)
				this.dialog.isCancelable = true
			}
			// no response
			5 -> {
				this.statusText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_unresponsive", null)
				this.progressBar?.visibility = View.GONE
				this.statusIcon?.visibility = View.VISIBLE
				this.statusIcon?.setText(R.string.ICON_app_progress_failed)
				this.statusIcon?.setTextColor(ResourceHelper.getColorValue(context, "Dialog110TitleErrorColor"))
				this.statusText?.setTextColor(ResourceHelper.getColorValue(context, "Dialog110TitleErrorColor"))
				this.animationView?.setBackgroundResource(2131231561)
				this.animationView?.clearAnimation()
				populateItems(itemList)
				// The main button, labelled retry, runs executeListener, and the action button,
				// relabelled cancel, runs retryListener.
				this.dialog.setButton(R.string.common_button_retry) { executeListener?.invoke() }
				this.dialog.actionButton.setText(R.string.common_button_cancel)
				this.dialog.actionListener = { retryListener?.invoke() }
				this.dialog.actionButton.visibility = View.VISIBLE
				this.dialog.setActionEnabled(true)
				this.dialog.isCancelable = true
			}
			// connecting
			6 -> {
				this.statusText?.text = ResourceHelper.ResourceLookup.resolveString(context, "item_merge_progress_connecting", null)
				// Brings the progress bar back and hides the icon, since states 1, 3, 4 and 5 may
				// have swapped them.
				this.progressBar?.visibility = View.VISIBLE
				this.statusIcon?.visibility = View.GONE
				populateItems(itemList)
				startLoadingAnimation()

				// Resets the text colour to the base colour, because states 1, 4 and 5 may have
				// left the error colour.
				this.statusText?.setTextColor(ResourceHelper.getColorValue(context, "Dialog110TitleBaseColor"))
				this.dialog.setButton(R.string.common_button_cancel) { executeListener?.invoke() }
				this.dialog.setActionEnabled(false)
				this.dialog.actionButton.visibility = View.GONE
				this.dialog.isCancelable = true
			}
		}
	}

	/** The dialog while it is on screen, else null. */
	val currentDialog: ConfirmDialog?
		get() = if (dialog.isShowing) dialog else null

	/** Puts the dialog in [state] (see applyState) and shows it if it is not on screen yet. */
	fun show(state: Int, itemList: List<ItemMergeStorageData>, executeListener: (() -> Unit)? = null) {
		showWithCallbacks(state, itemList, executeListener, null)
	}

	/**
	 * Applying the state before the visibility check lets repeated calls repaint an open dialog in
	 * place instead of showing it again.
	 */
	fun showWithCallbacks(state: Int, itemList: List<ItemMergeStorageData>, executeListener: (() -> Unit)?, retryListener: (() -> Unit)?) {
		applyState(state, itemList, executeListener, retryListener)
		if (!dialog.isShowing) dialog.show()
	}

	fun startLoadingAnimation() {
		// The guard keeps repeated calls, which state 0 makes on every update, from restarting the
		// animation once it has begun.
		if (this.animationView?.animation?.hasStarted() == true) return

		// Replaces the background with the loading frame animation and starts it; the cast
		// requires that drawable to be an AnimationDrawable.
		this.animationView?.setBackgroundResource(R.drawable.loading_spriggan)
		val frameAnimation = this.animationView?.background as AnimationDrawable
		frameAnimation.start()

		// Slides the view horizontally from -0.6 to 0.6 of the parent's width with no vertical
		// movement. Each pass takes 10 seconds, and it repeats until clearAnimation is called.
		val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.6f, Animation.RELATIVE_TO_PARENT, 0.6f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)
		translateAnimation.setDuration(10000L)
		translateAnimation.setRepeatCount(Animation.INFINITE)
		this.animationView?.startAnimation(translateAnimation)
	}

	/**
	 * Rebuilds the adapter's list with three row types: 0 for the header, 1 for a storage and 2
	 * for an item. A storage with no checked items gets no row, and unchecked items are left out.
	 */
	fun populateItems(dataList: List<ItemMergeStorageData>) {
		val itemList = mutableListOf<ItemMergeDialogListData>()

		// Add header
		itemList.add(ItemMergeDialogListData(0, this.header, null))

		// Ends as the index of the last item row whose status is above zero, or 0 (the header) if
		// there is none. For example, header, storage, a1 at status 1 and a2 at status 0 give rows
		// 0 to 3, so scrollTo is 2.
		var scrollTo = 0
		for (storage in dataList) {
			val filteredItems = storage.mergeItemList.filter { anItem -> anItem.checked }
			if (filteredItems.isEmpty()) continue

			itemList.add(ItemMergeDialogListData(1, storage.storage, null))
			for (item in filteredItems) {
				itemList.add(ItemMergeDialogListData(2, null, item))
				if (item.mergeStatus > 0) scrollTo = itemList.lastIndex
			}
		}
		adapter?.setItems(itemList)
		recyclerView?.scrollToPosition(scrollTo)
	}

	/**
	 * Must run before any show call so that applyState has views to update; isHideIcon is only
	 * passed on to the adapter.
	 */
	fun initViews(isHideIcon: Boolean) {
		val mainContainer = dialog.mainContainer
		val subContainer = dialog.subContainer

		// Both layouts are inflated against their containers without attaching them, then handed
		// to the dialog through setMainLayout and setSubLayout.
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
		this.mainLayout = inflater?.inflate(R.layout.dialog261, mainContainer, false) as? RelativeLayout
		this.subLayout = inflater?.inflate(R.layout.dialog262, subContainer, false) as? RelativeLayout
		this.dialog.setMainLayout(this.mainLayout)
		this.dialog.setSubLayout(this.subLayout)

		// The list, adapter and alert views come from the sub layout, and the status views below
		// come from the main layout.
		this.recyclerView = this.subLayout?.findViewById(R.id.recycler_item_merge_list)
		this.recyclerView?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
		this.adapter = ItemMergeDialogListAdapter(context, isHideIcon)
		this.recyclerView?.setAdapter(this.adapter)
		this.alertLayout = this.subLayout?.findViewById(R.id.view_alert)
		this.alertText = this.subLayout?.findViewById(R.id.text_alert)

		this.statusIcon = this.mainLayout?.findViewById(R.id.icon_dialog_status)
		this.statusText = this.mainLayout?.findViewById(R.id.text_dialog_status)
		this.progressBar = this.mainLayout?.findViewById(R.id.progress_bar)
		this.animationView = this.mainLayout?.findViewById(R.id.animation_progress)
	}
}
