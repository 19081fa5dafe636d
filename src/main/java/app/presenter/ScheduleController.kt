package app.presenter

import android.content.Context
import app.alarm.AlarmUtil
import app.chatroom.ChatMembersModel
import app.common.data.SightRepository
import app.db.repo.AlarmRepository
import app.db.repo.ScheduleRepository
import app.dto2.IdListDto
import app.dto2.ScheduleModel
import app.market.category.ScheduleDetailCallback
import app.request.BaseApiProvider
import app.request.CancelSchedulesRequestData
import app.request.CloseSchedulesRequestData
import app.request.DeleteScheduleRequestData
import app.request.RequestFactory
import app.chatlog.AlarmSetting
import app.model.ScheduleAlarm
import java.util.concurrent.TimeUnit

/**
 * The schedule detail screen's controller: loads the schedule, keeps its stored reminder in step
 * with it and hands the members and the shared chat room to the screen.
 */
class ScheduleController(val context: Context, val view: ScheduleDetailCallback) {

    fun loadSchedule(sid: String) {
        view.showLoading(true)
        RequestFactory.getInstance().load(
            sid,
            onSuccess = { model ->
                val schedule = model?.schedule
                if (schedule == null) {
                    view.firestoreCall()
                } else {
                    CleanupHandler(model)
                    checkAlarm(schedule)
                    view.onScheduleLoaded(schedule)
                    loadAddressBook(sid)
                    view.onShareRoomLoaded(schedule.rid?.let { ChatMembersModel().findChatRoom(it) })
                }
            },
            onFailure = { view.hideLoading() }
        )
    }

    /** The loaded schedule's member characters. */
    fun loadAddressBook(sid: String) {
        val schedule = ScheduleRepository.findDetail(sid) ?: return
        view.loadGroups(schedule.characters.map { it.cid })
    }

    /** The reminder choice stored for this schedule, or null. */
    fun findAlarm(sid: String): ScheduleAlarm? =
        AlarmRepository.findAlarmSetting(sid)?.let { SightRepository.findStage(it.settingIndex) }

    /**
     * Deletes the schedule on the server; then its stored row and badges go (DatabaseWriteAction), and
     * its local reminder, and the screen closes (ClearAccountAction).
     */
    fun delete(sid: String) {
        view.showLoading(true)
        // The answer has no body (null).
        val deleted: (Void?) -> Unit = { DatabaseWriteAction(IdListDto(listOf(sid))); ClearAccountAction(this, sid).invoke(it) }
        RequestFactory.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                DeleteScheduleRequestData(sid),
                onSuccess = deleted,
                onCompleted = { view.hideLoading() }
            )
        )
    }

    /**
     * Sets the closed state of the given occurrences of a series (the switch state goes as the
     * request's force flag), then reloads the schedule shown.
     */
    fun updateSchedule(parentSid: String?, sid: String, sids: List<String>, closed: Boolean) {
        view.showLoading(true)
        RequestFactory.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                CloseSchedulesRequestData(parentSid ?: sid, sids, closed),
                onCompleted = { loadSchedule(sid) }
            )
        )
    }

    /** Cancels the given occurrences of a series, then reloads the schedule shown (checkAlarm drops its reminder). */
    fun cancelSchedules(parentSid: String?, sid: String, sids: List<String>) {
        view.showLoading(true)
        RequestFactory.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                CancelSchedulesRequestData(parentSid ?: sid, sids),
                onCompleted = { loadSchedule(sid) }
            )
        )
    }

    private fun checkAlarm(schedule: ScheduleModel.Schedule) {
        val sid = schedule.scheduleId ?: schedule.sid
        val alarm = AlarmRepository.findAlarmSetting(sid) ?: return
        if (schedule.canceled) {
            AlarmRepository.deleteAlarmSettings(sid)
            AlarmUtil.cancelAlarm(context, sid)
            view.showAlarmDeleteCanceled(schedule)
            return
        }
        val minutes = SightRepository.findStage(alarm.settingIndex).minutes
        // A negative choice is stored as the time itself, so it never moves with the schedule.
        if (minutes < 0) return
        val reminderAt = schedule.startTime - TimeUnit.MINUTES.toMillis(minutes.toLong())
        if (reminderAt != alarm.reminderAt) {
            AlarmRepository.saveAlarm(AlarmSetting(sid, reminderAt, alarm.settingIndex))
            AlarmUtil.resetAlarms(context)
            view.showAlarmUpdateDialog(schedule)
        }
    }
}
