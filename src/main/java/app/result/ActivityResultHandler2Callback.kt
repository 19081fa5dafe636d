package app.result

import android.content.Intent
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.ScheduleDetailActivity

/**
 * Results of the screens the schedule detail opens: one that asks to close the previous screen
 * closes the detail as changed; one that asks for an update marks it changed and reloads it.
 */
class ActivityResultHandler2Callback(private val activity: ScheduleDetailActivity, kind: Int) :
    BaseDrawerActivity.IntentCallback {

    override fun onResult(data: Intent?) {
        data ?: return
        if (data.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
            activity.finishWithResult(true)
            return
        }
        if (data.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)) {
            activity.scheduleChanged = true
            activity.presenter?.loadSchedule(activity.scheduleId)
        }
    }
}
