/*
 * Stores the paging and time-range values of one room's schedule query and hands them, with the
 * headers, to scheduleService when invoked.
 */
package app.request

import app.dto2.ScheduleList
import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * One page of a chat room's schedules.
 */
class ScheduleRequest(
    private val rid: String,
    private val responseSince: Long,
    private val start: Long,
    private val cursor: Long,
    private val end: Long?,
    private val limit: Int?
) : suspend (Map<String, String>) -> Response<ScheduleList> {
    /**
     * end and limit are passed on unchanged, null included.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<ScheduleList> =
        SightApplication.instance.scheduleService.getRoomSchedules(headers, rid, responseSince, start, cursor, end, limit)
}
