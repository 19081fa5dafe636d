/*
 * Starts a merge run when invoked. It builds a progress dialog bound to the given storage and sets
 * it to show its message, bar and icon, with the footer hidden and progress at zero. It then shows
 * the dialog and gives it the merge model's item list. If the dialog has a nested confirm dialog,
 * that dialog gets an abort button wired to a callback on the same activity and is shown as well.
 * Finally the merge contract, if any, is refreshed with running set to false, and the action view
 * is made clickable.
 */
package app.ui.handlers

import app.dto2.ItemListDto
import app.menu.DialogButtonListener
import app.menu.ProgressDialog
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.ItemMergeActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import android.view.View

class ItemMergeStartAction : () -> Unit {
    @JvmField
    val activity: ItemMergeActivity
    @JvmField
    val storageSource: ItemListDto.Inventory

    constructor(activity: ItemMergeActivity, storageSource: ItemListDto.Inventory) {
        this.activity = activity
        this.storageSource = storageSource
    }

    override fun invoke() {
        ItemMergeActivity.zero
        val progressDialog = ProgressDialog(activity, 0, 0, "Item_Merge_Duplicate_Progress")
        // Stored on the activity before setup, because the confirm dialog is later shown by
        // reading back through this same field.
        activity.progressDialog = progressDialog
        val mergeItemList = activity.mergeModel().mergeItemList
        val callback = ItemMergeActivityCallback(activity)
        progressDialog.storage = storageSource
        // The progress dialog cannot be dismissed by cancel, while its confirm dialog is made
        // cancelable below.
        progressDialog.setCancelable(false)
        progressDialog.messageView?.visibility = View.VISIBLE
        progressDialog.footerView?.visibility = View.GONE
        progressDialog.progressBar?.visibility = View.VISIBLE
        progressDialog.iconView?.visibility = View.VISIBLE
        progressDialog.progressBar?.progress = 0
        progressDialog.messageView?.text = ResourceHelper.ResourceLookup.resolveString(activity, "item_merge_progress_ongoing", null)
        val confirmDialog = progressDialog.confirmDialog
        if (confirmDialog != null) {
            confirmDialog.contentView.visibility = View.GONE
            confirmDialog.secondaryView.visibility = View.GONE
        }
        progressDialog.show()
        progressDialog.setItems(mergeItemList)
        if (confirmDialog != null) {
            confirmDialog.setCancelable(true)
            // Abort presses go to an ItemMergeActivityCallback that holds the same activity.
            confirmDialog.setButton(R.string.common_button_abort, DialogButtonListener(callback, 3))
            confirmDialog.buttonPanel.visibility = View.GONE
        }
        activity.progressDialog?.confirmDialog?.show()
        val mergeContract = activity.mergeContract
        // Skipped when the activity has no merge contract; otherwise running is cleared and then
        // refresh is called.
        if (mergeContract != null) {
            mergeContract.running = false
            mergeContract.refresh()
        }
        activity.actionView?.isClickable = true
    }
}
