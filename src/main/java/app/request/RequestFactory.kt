/*
 * Wraps the schedule endpoints on a lazily created singleton. Each method builds a suspend request
 * from headers, either as an inline lambda calling scheduleService or as a request class, and
 * passes it with the caller's callbacks to launchRequest. Results reach the caller only through
 * onSuccess, onFailure and onCompleted, so the methods return nothing. createSchedule and
 * updateSchedule pass no onCompleted or dialog flag, so ApiRequestData's defaults apply to them.
 */
package app.request

import app.dto2.ScheduleList
import app.dto2.ScheduleModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest as ScheduleBody

/**
 * Schedule requests.
 */
class RequestFactory : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: RequestFactory? = null

        /**
         * Double-checked locking: the volatile field makes a finished instance visible to other
         * threads, and the second null check under the lock keeps two threads from each creating
         * one.
         */
        fun getInstance(): RequestFactory
                = instance ?: synchronized(this) { instance ?: RequestFactory().also { instance = it } }
    }

    /**
     * The character's schedules from cursor down to end (open when null), at most limit of them.
     */
    fun syncSchedules(
        responseSince: Long,
        start: Long,
        cursor: Long,
        end: Long?,
        limit: Int?,
        onSuccess: ((ScheduleList?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        // No room id is sent, so the call covers the character's own schedules.
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.scheduleService.getSchedules(headers, responseSince, start, cursor, end, limit)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Same as syncSchedules for the schedules of one chat room.
     */
    fun syncRoomSchedules(
        rid: String,
        responseSince: Long,
        start: Long,
        cursor: Long,
        end: Long?,
        limit: Int?,
        onSuccess: ((ScheduleList?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        // The paging values go to ScheduleRequest in the same order that syncSchedules passes them
        // to getSchedules.
        launchRequest(ApiRequestData(
            requestApi = ScheduleRequest(rid, responseSince, start, cursor, end, limit),
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Fetches the single schedule sid, with the same callback and error-dialog options as the sync
     * methods.
     */
    fun load(
        sid: String,
        onSuccess: ((ScheduleModel?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.scheduleService.getSchedule(headers, sid)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Creates a schedule from the given fields; unlike updateSchedule it takes no isPublic or
     * allowEdit flag and no parent id.
     */
    fun createSchedule(
        name: String,
        count: Int,
        comment: String,
        allowedIds: List<String>,
        members: List<ScheduleModel.ScheduleMember>,
        recurrence: ScheduleModel.RecurrenceRule?,
        reminder: ScheduleModel.ReminderSetting?,
        onSuccess: ((ScheduleModel?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        launchRequest(ApiRequestData(
            requestApi = PostSchedulesRequestData(name, count, comment, allowedIds, members, recurrence, reminder),
            onSuccess = onSuccess,
            onFailure = onFailure
        ))
    }

    /**
     * Every field goes into one body, so each call sends the whole schedule, unchanged values
     * included.
     */
    fun updateSchedule(
        parentSid: String,
        sid: String,
        name: String,
        count: Int,
        comment: String,
        allowedIds: List<String>,
        isPublic: Boolean,
        allowEdit: Boolean,
        members: List<ScheduleModel.ScheduleMember>,
        recurrence: ScheduleModel.RecurrenceRule?,
        reminder: ScheduleModel.ReminderSetting?,
        onSuccess: ((ScheduleModel?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        // sid is sent as its own argument, while parentSid travels inside the body; the body is
        // built before the launch, so the lambda only captures it.
        val body = ScheduleBody.UpdateSchedules(
            parentSid, name, count, comment, allowedIds, isPublic, allowEdit, members, recurrence, reminder
        )
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.scheduleService.putSchedule(headers, sid, body)
            },
            onSuccess = onSuccess,
            onFailure = onFailure
        ))
    }
}
