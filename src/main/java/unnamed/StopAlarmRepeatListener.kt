package unnamed

import android.view.View
import app.alarm.AlarmScheduler
import app.menu.ClickDispatcher
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity

/**
 * The alarm screen's "stop repeating" button: resets the alarm's repeat, then stops it like the
 * plain stop button (kind 8 of [ClickDispatcher]). The kind is the one the screen passes (9).
 */
class StopAlarmRepeatListener(
    kind: Int,
    private val alarmId: String,
    private val activity: EorzeaAlarmNotificationActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AlarmScheduler.resetAlarm(alarmId)
        ClickDispatcher(8, alarmId, activity).onClick(v)
    }
}
