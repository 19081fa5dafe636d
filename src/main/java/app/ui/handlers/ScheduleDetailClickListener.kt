/*
 * Routes taps on the schedule detail screen by action number. Action 0 toggles push notifications,
 * 1 deletes through the presenter, 2 asks for deletion confirmation, 3 applies the picked alarm,
 * and anything else opens settings in edit mode. Only the toggle sends a request here, loading the
 * database on success and refreshing the screen on completion.
 */
package app.ui.handlers

import android.view.View
import app.presenter.AppDbLoader
import app.presenter.ScheduleDetailRefreshAction
import app.request.BaseApiProvider
import app.request.RequestFactory
import app.request.SchedulePushNotificationRequest
import com.quanefen.sight.view.ScheduleDetailActivity

internal class ScheduleDetailClickListener(
    private val activity: ScheduleDetailActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // The value is read before the switch is flipped, and a missing switch counts as
                // off; a checked switch gives enabled = true, the switch turns off, and true is
                // sent.
                val enabled = activity.notifySwitch?.isChecked
                    ?: false
                activity.notifySwitch?.isChecked = !enabled
                // Without a presenter the switch stays flipped and no request is sent.
                val presenter = activity.presenter ?: return
                val scheduleId = activity.scheduleId
                presenter.view.showLoading(true)
                // 通知設定の変更を送信する（切替前の状態を渡す）
                RequestFactory.getInstance().launchRequest(
                    BaseApiProvider.ApiRequestData(
                        SchedulePushNotificationRequest(scheduleId, enabled),
                        onSuccess = AppDbLoader(presenter, scheduleId),
                        onCompleted = ScheduleDetailRefreshAction(presenter)
                    )
                )
            }

            1 -> {
                activity.presenter?.delete(activity.scheduleId)
            }

            2 -> {
                // The confirmation deletes the schedule shown.
                activity.showDeleteConfirm(activity.scheduleId)
            }

            3 -> {
                activity.applyPickedAlarm()
            }

            else -> {
                activity.openSettings(isEdit = true)
            }
        }
    }
}
