/*
 * Click listener for the schedule settings screen, with the action chosen by mode. Mode 0 opens
 * member selection, mode 1 closes the screen with a slide-out, and any other mode shows the date
 * picker if one exists. Member selection always goes through finishLaunch, which adds the share
 * option, launches through the activity's result launcher and plays the entry animation.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ScheduleSettingsClickListener(
    private val activity: ScheduleSettingsActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val intent = Intent(activity, ScheduleMemberSelectActivity::class.java)
                intent.putExtra("EDIT", activity.isEdit)
                // COPY is true only when not editing but scheduleData exists, so a new schedule is
                // based on existing data.
                intent.putExtra("COPY", !activity.isEdit && activity.scheduleData != null)
                intent.putExtra("SCHEDULE", activity.scheduleData)
                intent.putExtra("INVITED_MEMBER_IDS", ArrayList(activity.participantIds))

                // Without schedule members, the intent is launched with no EXISTING_MEMBER_IDS
                // extra.
                val members = activity.scheduleData?.members ?: run {
                    finishLaunch(intent)
                    return
                }

                // Existing members other than the current user
                val filtered = members.filter { it.id != SightApplication.instance.sessionKey }
                val buffer = filtered.map { it.id }
                intent.putExtra("EXISTING_MEMBER_IDS", ArrayList(buffer))

                finishLaunch(intent)
                return
            }

            1 -> {
                activity.finish()
                activity.applyTransition(R.anim.hold, R.anim.slide_to_right)
            }

            else -> {
                val picker = activity.datePicker ?: return
                picker.show(activity.supportFragmentManager, "datePicker")
            }
        }
    }

    private fun finishLaunch(intent: Intent) {
        intent.putExtra("SHARE_OPTION_PARAMS", activity.shareOption)
        activity.activityLauncher.launch(intent)
        activity.applyExitAnimation(R.anim.slide_from_right)
    }
}
