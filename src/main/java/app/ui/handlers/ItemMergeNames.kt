package app.ui.handlers

import android.view.View
import android.widget.TextView
import app.blocklist.InventoryMergeViewModel
import app.dto2.ItemListDto
import app.menu.ConfirmDialog
import app.menu.ProgressDialog
import app.presenter.MergeContract
import app.ui.adapter.InventoryAdapter
import app.ui.adapter.ItemMergeStorageData
import com.quanefen.sight.view.ItemMergeActivity

// The names the merge start (ItemMergeStartAction), its abort (ItemMergeActivityCallback) and the
// drop of the stored items (DatabaseMergeAction) give the merge screen, its state and its progress
// dialog; the screen's own start (startMerge) and transaction (runMergeTransaction) run the same steps.

val ItemMergeActivity.Companion.zero: Int get() = ItemMergeActivity.DEFAULT_INDEX

/** After the drop of the stored items, the screen says the merge was aborted (as runMergeTransaction does). */
fun ItemMergeActivity.Companion.finishMerge(activity: ItemMergeActivity) = ItemMergeActivity.showAbortDialog(activity)

val ItemMergeActivity.mergePresenter: MergeContract? get() = presenter

/** Set once a merge ran, so the screen reports it on finish. */
var MergeContract.isRequested: Boolean
    get() = merged
    set(value) { merged = value }

/** The abort: the screen asks the running merge to stop (as the progress dialog's abort does). */
fun MergeContract.View.refresh() = requestReload()

fun ItemMergeActivity.mergeModel(): InventoryMergeViewModel = getState()

val InventoryMergeViewModel.mergeItemList: List<ItemMergeStorageData> get() = storageDataList

/** The merge list, which is redrawn once the merge is under way. */
val ItemMergeActivity.mergeContract: InventoryAdapter? get() = adapter

var InventoryAdapter.running: Boolean
    get() = refreshing
    set(value) { refreshing = value }

fun InventoryAdapter.refresh() = notifyDataSetChanged()

var ProgressDialog.storage: ItemListDto.Inventory?
    get() = header
    set(value) { header = value }

val ProgressDialog.confirmDialog: ConfirmDialog get() = dialog

val ProgressDialog.messageView: TextView? get() = statusText

val ProgressDialog.footerView: View? get() = alertLayout

val ProgressDialog.iconView: View? get() = animationView

fun ProgressDialog.setCancelable(cancelable: Boolean) {
    dialog.isCancelable = cancelable
}

fun ProgressDialog.setItems(items: List<ItemMergeStorageData>) = populateItems(items)

fun ProgressDialog.show() = dialog.show()

/** The messages the caller adds, and the layout below the main one. */
val ConfirmDialog.contentView: View get() = parent

val ConfirmDialog.secondaryView: View get() = subContainer
