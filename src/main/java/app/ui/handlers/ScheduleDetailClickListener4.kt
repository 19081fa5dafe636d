package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ScheduleDetailActivity

class ScheduleDetailClickListener4(private val activity: ScheduleDetailActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Kind 0 replays the edit menu's click and does nothing if editMenu is null. Any other
        // kind opens settings with false.
        when (kind) {
            0 -> activity.editMenu?.performClick()
            else -> activity.openSettings(false)
        }
    }
}
