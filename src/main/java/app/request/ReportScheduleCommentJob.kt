package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ReportRequest

/**
 * 스케줄 코멘트 신고
 */
suspend fun reportScheduleCommentJob(
    params: Map<String, String>,
    sessionId: String,
    scheduleId: String,
    commentText: String,
    reportType: Int,
    charId: String,
    charName: String
): Any? =
    SightApplication.instance.reportService.reportScheduleComment(
        params,
        sessionId,
        ReportRequest.ReportScheduleComment(scheduleId, commentText, reportType, charId, charName)
    )
