package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ReportRequest
import retrofit2.Response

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
) : suspend (Map<String, String>) -> Response<Void> {
    /**
     * Perform schedule report request and return the service result.
     */
    override suspend fun invoke(requestMap: Map<String, String>): Response<Void> = SightApplication.instance.reportService.reportSchedule(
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
