package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ReportRequest

/**
 * Request wrapper for the schedule report endpoint.
 */
class ReportScheduleRequest(
    /** Identifier passed to the service call */
    private val requestId: String,
    private val scheduleName: String,
    private val startHour: Int,
    private val endHour: Int,
    private val startTime: String,
    private val endTime: String
) {
    /**
     * Perform schedule report request and return the service result.
     */
    suspend fun fetch(
        requestMap: Map<*, *>
    ) = SightApplication.instance.reportService.reportSchedule(
        requestMap,
        requestId,
        ReportRequest.ReportSchedule(
            scheduleName,
            startHour,
            endHour,
            startTime,
            endTime
        )
    )
}
