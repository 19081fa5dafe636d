/*
 * Single click handler whose behavior is chosen by kind, with four untyped arguments that each
 * branch casts to its own types. Kind 0 checks only the second radio button, sets the schedule
 * activity's attendance to 2 and refreshes its button. Kind 1 opens the venture request
 * confirmation screen for a task, or just closes the dialog and the progress indicator when there
 * is no task id. Any other kind toggles an item's selection mark in an equipment list, pulses the
 * view and reports the click. The caller must pass the types that branch expects, or the casts
 * throw ClassCastException.
 */
package app.ui.handlers

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import animation.AnimationHelper
import app.dto2.ItemEntry
import app.menu.ConfirmDialog
import app.ui.adapter.EquipItemAdapter
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class VentureClickListener(
    private val kind: Int,
    private val thirdArg: KeyEvent.Callback?,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val fourthArg: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (this.kind) {

            0 -> {
                val radioButtonAccept = this.firstArg as RadioButton
                val radioButtonReject = this.secondArg as RadioButton
                val radioButtonHold = this.thirdArg as RadioButton

                radioButtonAccept.isChecked = false
                radioButtonReject.isChecked = true
                radioButtonHold.isChecked = false

                val activity = this.fourthArg as ScheduleResponseActivity
                activity.selectedAttendance = 2
                activity.updateButtonState()
            }

            1 -> {
                val taskId = this.firstArg as Int?
                val confirmDialog = this.secondArg as ConfirmDialog
                val activity = this.thirdArg as VentureSummaryActivity
                val pushStatus = this.fourthArg as String

                // A null task id skips the new screen but still closes the dialog and the progress
                // indicator, just as the success path does.
                if (taskId == null) {
                    confirmDialog.dismiss()
                    activity.dismissProgressDialog()
                    return
                }

                val intent = Intent(activity, VentureRequestConfirmActivity::class.java)
                intent.putExtra(
                    "RETAINER_ID",
                    activity.retainerId
                )
                intent.putExtra("TASK_ID", taskId)
                intent.putExtra("PUSH_STATUS", pushStatus)
                // The launch goes through the activity's result launcher, so the confirmation
                // screen's result comes back to that activity.
                activity.activityLauncher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_right)
                confirmDialog.dismiss()
                activity.dismissProgressDialog()
            }

            else -> {
                val adapterClicked = this.firstArg as EquipItemAdapter
                val item = this.secondArg as ItemEntry
                val addedImage = this.thirdArg as ImageView?
                val original = this.fourthArg as View

                // If the adapter has no click listener, the click is ignored.
                val equipItemClickListener = adapterClicked.clickListener ?: return

                if (equipItemClickListener.isSelectionLocked()) {
                    return
                }

                val data = adapterClicked.selectedItems
                val containsItem = data.contains(item)
                // At most 10 items can be selected at once
                val isOkToAdd = containsItem || data.size < 10

                // For example, with 10 items selected, an already selected item can still be
                // toggled, but a new item falls through to the code below.
                if (isOkToAdd) {
                    if (addedImage != null) {
                        addedImage.visibility = if (addedImage.visibility == View.GONE) View.VISIBLE else View.GONE
                    }

                    // The pulse's last flag is true only when the mark has just been hidden.
                    val duplicate = addedImage != null && addedImage.visibility == View.GONE
                    AnimationHelper.pulse(original, null, null, null, duplicate)
                    equipItemClickListener.onItemClicked(item)
                    return
                }

                // When the limit blocks an add, the mark stays as it is, but the view still pulses
                // and the item is still reported to the listener.
                AnimationHelper.pulse(original, null, null, null, false)
                equipItemClickListener.onItemClicked(item)
            }
        }
    }
}
