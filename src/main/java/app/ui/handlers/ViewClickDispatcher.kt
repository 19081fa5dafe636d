/*
 * Routes a click to a screen or adapter chosen by kind, and passes position to that receiver as
 * its argument. The target is cast to the type that kind implies only when the click happens, so a
 * target that doesn't match its kind throws ClassCastException at that moment. Kind 2 edits an
 * alert in the notification view model, then refreshes the list, the save button and the picker
 * dialog, in that order.
 */
package app.ui.handlers

import android.view.View
import app.ui.adapter.ItemMergeAdapter
import app.ui.adapter.ItemMergeStorageData
import app.ui.adapter.TimeRangeAdapter
import com.quanefen.sight.view.FellowshipDetailActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

class ViewClickDispatcher : View.OnClickListener {
    /**
     * Its meaning depends on kind: an action index for kind 0, an event argument for kind 1, and a
     * list or group index for the other kinds.
     */
    val position: Int
    val kind: Int
    val target: Any

    constructor(position: Int, kind: Int, target: Any) {
        this.position = position
        this.kind = kind
        this.target = target
    }

    /**
     * Shorthand for kind 0, so the target's type is checked at compile time.
     */
    constructor(position: Int, target: FellowshipDetailActivity) {
        this.position = position
        this.kind = 0
        this.target = target
    }

    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val activity = target as FellowshipDetailActivity
                // Positions other than 0, 1 and 2 do nothing.
                when (position) {
                    0 -> activity.onBackRequested()
                    1 -> activity.onMemberListOpened()
                    2 -> activity.onLeaveRequested()
                }
            }
            1 -> {
                val activity = target as HomeActivity
                // Without the home presenter, which sends the event, the click is ignored.
                val manager = activity.analytics ?: run {
                    return
                }
                manager.sendEvent(position, "Review_Send_Ng")
            }
            2 -> {
                val activity = target as MarketSalesNotificationSettingActivity
                val endTimePickerAdapter = activity.endTimePicker
                if (endTimePickerAdapter != null) {
                    val endTime = endTimePickerAdapter.value
                    // The picker value is turned into a slot id before it is stored, so
                    // alerts[position].endTime holds that id rather than the picker's own value.
                    val endTimeIndex: Int = activity.notificationViewModel().getSlotId(endTime)
                    val viewModel = activity.notificationViewModel()
                    val alerts = viewModel.alerts
                    alerts[position].endTime = endTimeIndex
                    // Only alerts that already have an id are marked as updated.
                    if (alerts[position].id != -1) {
                        viewModel.markUpdated(position)
                    }
                    viewModel.refreshState()

                    activity.alertAdapter?.updateItems(activity.notificationViewModel().alerts)
                    // Save is enabled only while the view model reports the edited alerts as
                    // valid.
                    activity.saveButton?.isEnabled = activity.notificationViewModel().isValid()
                }
                // This runs even when there is no end picker, so the dialog always closes.
                activity.timePickerDialog?.dismiss()
            }
            3 -> {
                val adapter = target as ItemMergeAdapter
                val storage = adapter.getGroup(position) as ItemMergeStorageData
                adapter.listener?.onMergeRequested(storage)
            }
            else -> {
                val adapter = target as TimeRangeAdapter
                adapter.listener?.onRangeRemoved(position)
            }
        }
    }
}
