/*
 * Routes one click by kind. Kind 0 removes the page at position. Kind 1 stores the number picker's
 * slot as the start time of the alert at position and then closes the dialog. Any other value
 * scrolls a reaction panel's list to position and selects its header. The target is cast to the
 * type each kind needs.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import app.reaction.ReactionPanel

class SettingClickListener2(
    val position: Int,
    val kind: Int,
    val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val defaultValue = EditHomeMenuActivity.DEFAULT_VALUE
                (target as EditHomeMenuActivity).removePage(position)
                return
            }
            1 -> {
                val defaultValue = MarketSalesNotificationSettingActivity.DEFAULT_VALUE
                val activity = target as MarketSalesNotificationSettingActivity
                // With no picker, no alert changes, but the dialog still closes.
                activity.numberPicker?.also { picker ->
                    val timeSlot = activity.viewModel.getSlotId(picker.value)
                    with(activity.viewModel) {
                        alerts[position].apply {
                            startTime = timeSlot
                            // The range update is skipped while endTime is -1, so it runs only
                            // once an end time is set.
                            if (endTime != -1) updateAlertRange(position)
                        }
                        updateAlertStates()
                    }
                    // The adapter gets the whole alert list, and targetView stays enabled only
                    // while isValid reports true.
                    activity.adapter?.updateItems(activity.viewModel.alerts)
                    activity.targetView?.isEnabled = activity.viewModel.isValid()
                }
                activity.dialog?.dismiss()
                return
            }
            else -> {
                val panel = target as ReactionPanel
                panel.listManager.scrollToPositionWithOffset(position, 0)
                // The header selection follows the scroll so both show the same position.
                panel.updateHeaderSelection(position)
                return
            }
        }
    }
}
