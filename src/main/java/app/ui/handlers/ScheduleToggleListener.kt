/*
 * Click listener that sends the given checked value to the presenter's updateSchedule and then
 * shows it on the activity's close switch. Mode 0 picks sids from the current schedule's container
 * according to the activity's repeat type; any other mode updates only the sid it was built with.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.ScheduleDetailActivity
import sorting.ScheduleComparator
import java.util.Arrays

class ScheduleToggleListener(
    val activity: ScheduleDetailActivity,
    val sid: String,
    val checked: Boolean,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {  // 全都
                val key = ScheduleDetailActivity.DEFAULT_CODE
                val model = activity.getViewModel()
                val schedule = model.schedule ?: return
                val list = schedule.container.schedules
                java.util.Collections.sort(list, ScheduleComparator(1))
                val sids = mutableListOf<String>()
                for (s in schedule.container.schedules) {
                    val excluded = s.excluded
                    // repeatType 1 picks every non-excluded entry, 2 picks non-excluded entries
                    // starting no earlier than the current schedule, and 3 picks only the entry
                    // whose sid equals schedule.id, excluded or not.
                    val condition = when {
                        excluded == false && (activity.repeatType == 1 ||
                            activity.repeatType == 2 && schedule.startTime.toLong() <= s.startTime.toLong()) -> true
                        activity.repeatType == 3 && schedule.id == s.sid -> true
                        else -> false
                    }
                    if (condition) {
                        sids.add(s.sid)
                    }
                }
                // The presenter is skipped when nothing matched, but the switch below is still
                // set.
                if (sids.isNotEmpty()) {
                    activity.presenter?.updateSchedule(schedule.parentSid, sid, sids, checked)
                }
                activity.closeSwitch?.isChecked = checked
            }
            else -> {  // 只是这个schedule
                val key = ScheduleDetailActivity.DEFAULT_CODE
                // Here the same sid is passed as both parent and target.
                activity.presenter?.updateSchedule(sid, sid, Arrays.asList(sid), checked)
                activity.closeSwitch?.isChecked = checked
            }
        }
    }
}
