package com.quanefen.sight.api

import com.quanefen.sight.dto.request.ScheduleRequest
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface ScheduleService {
    @POST("schedules")
    suspend fun postSchedule(
        @HeaderMap headers: Map<String, String>,
        @Body body: ScheduleRequest.CreateSchedules
    ): Response<Void>

    @POST("schedules/{calendarId}/close")
    suspend fun closeSchedules(
        @HeaderMap headers: Map<String, String>,
        @Path("calendarId") calendarId: String,
        @Body body: ScheduleRequest.CloseSchedules
    ): Response<Void>

    @GET("schedules/upcoming/{characterId}")
    suspend fun getUpcomingSchedule(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<ScheduleUpcomingResponse>
}
