/*
 * Creates or updates a schedule on the server and keeps its reminder alarms locally.
 * createSchedule builds the member list, a reminder setting from the group and a recurrence rule,
 * then sends a create request (empty sid) or an update request. The answer goes through
 * openSchedule, which saves it and then either registers the alarm and shows the schedule, or
 * shows the list. registerAlarm picks the reminder stage by whether the user owns the schedule.
 * fetchSchedule sends member answers and adds alarms for accepted replies.
 */
package app.presenter

import android.content.Context
import app.alarm.AlarmScheduler
import app.chatlog.AlarmSetting
import app.chatlog.GroupInfo
import app.chatlog.GroupKind
import app.common.data.SightRepository
import app.db.repo.AlarmRepository
import app.db.repo.ScheduleRepository
import app.dto2.ScheduleModel
import app.dto2.ScheduleModel.RecurrenceRule
import app.dto2.ScheduleModel.ReminderSetting
import app.dto2.ScheduleModel.RepeatInfo
import app.dto2.ScheduleModel.Schedule
import app.dto2.ScheduleModel.ScheduleAnswer
import app.listener.ShareView
import app.request.BaseApiProvider
import app.request.RequestFactory
import app.request.ScheduleFetchRequest
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import java.util.concurrent.TimeUnit

/**
 * The view receives loading, error and navigation calls; the context is passed only to
 * AlarmScheduler.
 */
class ScheduleResponsePresenter(val context: Context, private val scheduleResponseView: ShareView) {

    /**
     * A null answer, or one with no schedule, does nothing. Otherwise the whole answer is stored
     * locally, whether the schedule is new or edited.
     */
    private fun openSchedule(schedule: ScheduleModel?, sid: String) {

        schedule ?: return
        val s = schedule.schedule ?: return

        ScheduleRepository.saveSchedule(schedule)

        // A new schedule (no sid yet) gets its alarm registered and is shown directly.
        if (sid.isEmpty()) {
            registerAlarm(s)
            scheduleResponseView.showSchedule(s.sid)
        } else {
            scheduleResponseView.showSchedules()
        }
    }

    /**
     * The owner (schedule cid equals the user's character) uses the owner alarm setting, and
     * anyone else the join setting. A missing start time counts as 0. Example: a start at 10:00
     * with a stage of 15 minutesBefore gives reminderAt 9:45.
     */
    fun registerAlarm(schedule: Schedule) {
        val my = schedule.cid == SightApplication.instance.getMyCharacterId()
        val settingIndex = if (!my) {
            SettingUtil.getSettingIndex("alarm_setting_join_schedule")
        } else {
            SettingUtil.getSettingIndex("alarm_setting_owner_schedule")
        }

        val time = schedule.startTime ?: 0L
        val setting = SightRepository.findStage(settingIndex)
        // A negative value is stored as is instead of a reminder time.
        val reminderTime =
            if (setting.minutesBefore >= 0) time - TimeUnit.MINUTES.toMillis(setting.minutesBefore.toLong())
            else setting.minutesBefore.toLong()

        AlarmRepository.saveAlarm(
            AlarmSetting(
                id = schedule.sid,
                reminderAt = reminderTime,
                settingIndex = settingIndex
            )
        )
        // Called after the save and given only the context, not the alarm.
        AlarmScheduler.scheduleAlarm(context)
    }

    /**
     * An empty sid creates a schedule and any other sid updates it. parentSid, isPublic and
     * allowEdit are sent only with an update.
     */
    fun createSchedule(
        parentSid: String,
        sid: String,
        name: String,
        count: Int,
        comment: String,
        invitedMemberIds: List<String>,
        repeatInfo: RepeatInfo?,
        group: GroupInfo?,
        isPublic: Boolean,
        allowEdit: Boolean
    ) {
        // The user's own character goes first, ahead of the invited ids in their given order.
        val allowedIds = ArrayList<String>().apply {
            addAll(invitedMemberIds)
            add(0, SightApplication.instance.getMyCharacterId())
        }

        // Party and Pvp groups send the party's name, settings and count, with "tell" when exactly
        // one member is invited and "party" otherwise. A Private group sends its member id. Other
        // kinds, a null group, or a missing party or member give null.
        val reminderSetting = group?.let {
            when (GroupKind.fromValue(it.kind)) {
                GroupKind.Party, GroupKind.Pvp -> it.party?.let { p ->
                    ReminderSetting(
                        if (invitedMemberIds.size == 1) "tell" else "party",
                        p.name,
                        p.settings,
                        p.count
                    )
                }
                GroupKind.Private -> it.member?.let { m -> ReminderSetting(m.id) }
                else -> null
            }
        }

        // Precondition: a new schedule needs a non-null repeatInfo, or the !! throws. An edit gets
        // a rule only when its loop is above 1.
        val recurrence = if (sid.isEmpty() || (repeatInfo != null && repeatInfo.rule.loop > 1)) {
            val r = repeatInfo!!.rule
            // Types 0 and 1 carry no weekdays, type 2 keeps the weekdays, and type 3 keeps the
            // monthly type. Any other type gives no rule, which fails a create below.
            when (r.type) {
                0, 1 -> RecurrenceRule(
                    r.loop,
                    r.type,
                    ArrayList(),
                    0,
                    r.timezone
                )
                2 -> RecurrenceRule(
                    r.loop,
                    r.type,
                    r.weekdays,
                    0,
                    r.timezone
                )
                3 -> RecurrenceRule(
                    r.loop,
                    r.type,
                    ArrayList(),
                    r.monthlyType,
                    r.timezone
                )
                else -> null
            }
        } else null

        // Set before any request. The two early exits below turn it off themselves.
        scheduleResponseView.setLoading(true)

        if (sid.isEmpty()) {
            // A create needs both repeat entries and a rule. Missing either shows the error and
            // sends nothing.
            val rep = repeatInfo?.schedules ?: run {
                scheduleResponseView.setLoading(false)
                scheduleResponseView.showError()
                return
            }
            val rule = recurrence ?: run {
                scheduleResponseView.setLoading(false)
                scheduleResponseView.showError()
                return
            }
            RequestFactory.getInstance().createSchedule(
                name,
                count,
                comment,
                allowedIds,
                rep,
                rule,
                reminderSetting,
                {
                    openSchedule(it, sid)
                },
                {
                    scheduleResponseView.showError()
                }
            )
        } else {
            // An update is sent only when repeatInfo is given. Here recurrence may be null.
            repeatInfo?.let { val rep = it.schedules
                RequestFactory.getInstance().updateSchedule(
                    parentSid,
                    sid,
                    name,
                    count,
                    comment,
                    allowedIds,
                    isPublic,
                    allowEdit,
                    rep,
                    recurrence,
                    reminderSetting,
                    {
                        openSchedule(it, sid)
                    },
                    {
                        scheduleResponseView.showError()
                    }
                )
            }

        }
    }

    /**
     * Sends the answers for parentSid. The list is shown only when the response carries members.
     */
    fun fetchSchedule(parentSid: String, members: List<ScheduleAnswer>) {
        scheduleResponseView.setLoading(true)
        val roomProvider = RequestFactory.getInstance()
        roomProvider.launchRequest(
            BaseApiProvider.ApiRequestData(
                ScheduleFetchRequest(parentSid, members),
                onSuccess = {
                    val answers = it?.members
                    if (answers != null) {
                        // The user's own answer is skipped. For each other member with status 1
                        // and no stored alarm under their memberId, the stored detail under that
                        // id gets one. An existing alarm is never overwritten.
                        answers.forEach { m ->
                            if (m.memberId == SightApplication.instance.getMyCharacterId())
                                return@forEach
                            val status = m.reply.status
                            if (status == 1) {
                                if (AlarmRepository.findAlarmSetting(m.memberId) == null) {
                                    ScheduleRepository.findDetail(m.memberId)?.let { s ->
                                        registerAlarm(s)
                                    }
                                }
                            }
                        }
                        scheduleResponseView.showSchedules()
                    }
                },
                onCompleted = {
                    scheduleResponseView.showError()
                }
            )
        )
    }

    /** The user's answers alone, for a schedule whose settings did not change. */
    fun sendResponses(sid: String, answers: List<ScheduleAnswer>) = fetchSchedule(sid, answers)

    /**
     * The whole schedule with the owner's answer: created when sid is empty, else updated. The
     * answer's message travels in the repeat entries.
     */
    fun saveSchedule(
        sid: String,
        message: String,
        name: String,
        category: Int,
        description: String,
        invitedMemberIds: List<String>,
        repeatInfo: RepeatInfo?,
        group: GroupInfo?,
        allowEdit: Boolean,
        isPublic: Boolean
    ) = createSchedule(sid, sid, name, category, description, invitedMemberIds, repeatInfo, group, isPublic, allowEdit)
}
