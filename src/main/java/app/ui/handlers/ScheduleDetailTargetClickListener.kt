/*
 * Handles taps on one schedule of the detail screen, chosen by mode: 0 asks to delete it, 1 opens
 * its member list, 2 asks to cancel it, and any other mode cancels the chosen occurrences of its
 * series. For a repeating schedule, mode 2 sets a new instance of this class with mode 3 as the
 * range dialog's listener, so that dialog's listener runs the last branch.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import app.presenter.SortComparator
import app.dto2.ScheduleModel
import app.menu.ClickDispatcher
import app.menu.ConfirmDialog
import app.common.data.SightRepository
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleMemberListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ScheduleDetailTargetClickListener(
    private val activity: ScheduleDetailActivity,
    private val schedule: ScheduleModel.Schedule,
    private val mode: Int
) : View.OnClickListener {

    constructor(
        schedule: ScheduleModel.Schedule,
        activity: ScheduleDetailActivity,
        mode: Int
    ) : this(activity, schedule, mode)

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // A schedule without an id still opens the confirmation, with an empty id.
                val id = schedule.sid
                if (id != null) {
                    activity.showDeleteConfirm(id)
                } else {
                    activity.showDeleteConfirm("")
                }
            }

            1 -> {
                val intent = Intent(activity, ScheduleMemberListActivity::class.java)
                intent.putExtra("SID", schedule.sid)
                // The member list is started through the screen's launcher, and then the slide-in
                // animation is applied.
                activity.activityLauncher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_right)
            }

            2 -> {
                // The loop count decides the dialog. A value of 0 or 1 takes the single-schedule
                // path.
                val loopCount = schedule.detail.repeat.loop.toInt()
                val lookup = SightRepository

                // A single occurrence is cancelled directly; a repeating one asks for the range first
                if (loopCount <= 1) {
                    val sid = schedule.sid
                    val label = lookup.findMenuEntry("Schedule_Details_Cancel_Confirm")
                    ConfirmDialog(activity, label, null).apply {
                        listener = ClickDispatcher(13, activity, sid)
                    }.show()
                } else {
                    // The stored dialog is reused, and a new one is built only when there is none
                    // or it is hidden, so repeated taps never stack range dialogs.
                    var dlg = activity.confirmDialog
                    if (dlg == null || !dlg.isShowing()) {
                        val textMessage = lookup.findMenuEntry("Schedule_Repeat_Cancel_Confirm")!!
                        dlg = activity.createEditDialog(textMessage)
                        activity.confirmDialog = dlg
                        dlg.listener = ScheduleDetailTargetClickListener(
                            schedule, activity, 3
                        )
                        dlg.show()
                    }
                }
            }

            else -> {
                // The occurrences are put in order first, so the ids below are collected in that
                // order.
                java.util.Collections.sort(schedule.detail.schedules, SortComparator(StartTimeComparator, 0))

                val selectedSids = ArrayList<String>()

                // Collects the occurrences that fall under the chosen repeat type
                for (item in schedule.detail.schedules) {
                    var include = false
                    // An occurrence counts only when excluded is exactly false, so null is skipped
                    // too. Repeat type 1 takes every such occurrence. Type 2 takes those starting
                    // at or after this schedule. For example, with a reference time of 1000 and
                    // items at 900, 1000 and 1100, only 1000 and 1100 are taken. Both times are
                    // parsed as Long.
                    if (item.excluded == false) {
                        val typeCode = activity.repeatType
                        if (typeCode == 1) {
                            include = true
                        } else if (typeCode == 2) {
                            val referenceTime = java.lang.Long.valueOf(schedule.startTime)
                            if (java.lang.Long.valueOf(item.startTime) >= referenceTime) {
                                include = true
                            }
                        }
                    }

                    var isMatch = include
                    // Type 3 takes only the occurrence with this schedule's own sid, even when it
                    // is excluded. Any other type takes nothing.
                    if (!isMatch && activity.repeatType == 3) {
                        isMatch = schedule.sid == item.sid
                    }

                    if (isMatch) {
                        selectedSids.add(item.sid)
                    }
                }

                // Nothing is sent when no occurrence matched or when there is no presenter.
                if (selectedSids.isEmpty()) {
                    return
                }

                val presenterRef = activity.presenter ?: return
                presenterRef.cancelRepeats(
                    schedule.parentSid, activity.scheduleId, selectedSids
                )
            }
        }
    }

}
