package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ScheduleDetailActivity

class ScheduleDetailMenuClickListener(private val activity: ScheduleDetailActivity, private val kind: Int) : View.OnClickListener {

    /** Kind 17: the delete confirmation's OK, for this schedule id. */
    private var sid = ""

    constructor(kind: Int, activity: ScheduleDetailActivity, sid: String) : this(activity, kind) {
        this.sid = sid
    }

    override fun onClick(view: View) {
        // Kind 0 replays the edit menu's click and does nothing if editMenu is null. Kind 17
        // deletes the schedule. Any other kind opens settings with false.
        when (kind) {
            0 -> activity.editMenu?.performClick()
            17 -> activity.presenter?.delete(sid)
            else -> activity.openSettings(false)
        }
    }
}
