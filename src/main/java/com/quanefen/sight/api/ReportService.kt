/*
 * Posts reports about a schedule or a schedule comment. Each call sends the headers, one id filled
 * into the path and a typed request body. It returns a bodiless Response, so the caller can only
 * judge the outcome from its status.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.ReportRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface ReportService {
    @POST("reports/schedules/{scheduleId}")
    suspend fun reportSchedule(
        @HeaderMap headers: Map<String, String>,
        @Path("scheduleId") scheduleId: String,
        @Body body: ReportRequest.ReportSchedule
    ): Response<Void>

    @POST("reports/schedule-comments/{characterId}")
    suspend fun reportScheduleComment(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String,
        @Body body: ReportRequest.ReportScheduleComment
    ): Response<Void>
}
