/*
 * Declares the schedule API as Retrofit suspend calls: two paged list reads (all schedules, or one
 * room's), a single read, create, update, answers, push setting, close, cancel, delete and an
 * upcoming read per character. Every call takes the headers as a map and returns the raw Response,
 * so a failed request yields an unsuccessful Response instead of an exception. Create, update and
 * answers return the resulting ScheduleModel, while close, cancel and delete return no body.
 */
package com.quanefen.sight.api

import app.dto2.ScheduleList
import app.dto2.ScheduleModel
import com.quanefen.sight.dto.request.ScheduleRequest
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse
import app.dto2.PushSettingResult
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Schedules of the character and of chat rooms. The lists page downwards in time from cursor, and
 * hold only what changed since responseSince (0 for everything).
 */
interface ScheduleService {
    /**
     * end and limit are nullable, and Retrofit leaves a null query parameter out of the URL.
     * Passing null therefore sends no end or limit at all, while responseSince, start and cursor
     * are primitives and are always sent.
     */
    @GET("schedules")
    suspend fun getSchedules(
        @HeaderMap headers: Map<String, String>,
        @Query("responseSince") responseSince: Long,
        @Query("start") start: Long,
        @Query("cursor") cursor: Long,
        @Query("end") end: Long?,
        @Query("limit") limit: Int?
    ): Response<ScheduleList>

    /**
     * Takes the same query set as getSchedules, narrowed to the room whose rid is filled into the
     * path.
     */
    @GET("schedules/rooms/{rid}")
    suspend fun getRoomSchedules(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Query("responseSince") responseSince: Long,
        @Query("start") start: Long,
        @Query("cursor") cursor: Long,
        @Query("end") end: Long?,
        @Query("limit") limit: Int?
    ): Response<ScheduleList>

    @GET("schedules/{sid}")
    suspend fun getSchedule(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") sid: String
    ): Response<ScheduleModel>

    @POST("schedules")
    suspend fun postSchedule(
        @HeaderMap headers: Map<String, String>,
        @Body body: ScheduleRequest.CreateSchedules
    ): Response<ScheduleModel>

    @PUT("schedules/{sid}")
    suspend fun putSchedule(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") sid: String,
        @Body body: ScheduleRequest.UpdateSchedules
    ): Response<ScheduleModel>

    @POST("schedules/{sid}/answers")
    suspend fun postScheduleAnswers(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") sid: String,
        @Body body: ScheduleRequest.Answers
    ): Response<ScheduleModel>

    /**
     * Unlike the other per-schedule writes, this returns PushSettingResult rather than the
     * schedule.
     */
    @PUT("schedules/{sid}/push-notification")
    suspend fun setSchedulePushNotification(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") sid: String,
        @Body body: ScheduleRequest.PushNotification
    ): Response<PushSettingResult>

    /**
     * Keyed by calendarId rather than sid; close and cancel differ only in the path suffix and the
     * body type.
     */
    @POST("schedules/{calendarId}/close")
    suspend fun closeSchedules(
        @HeaderMap headers: Map<String, String>,
        @Path("calendarId") calendarId: String,
        @Body body: ScheduleRequest.CloseSchedules
    ): Response<Void>

    @POST("schedules/{calendarId}/cancel")
    suspend fun cancelSchedules(
        @HeaderMap headers: Map<String, String>,
        @Path("calendarId") calendarId: String,
        @Body body: ScheduleRequest.CancelSchedules
    ): Response<Void>

    /**
     * Uses the same path as getSchedule and putSchedule, so only the HTTP method tells the three
     * apart.
     */
    @DELETE("schedules/{sid}")
    suspend fun deleteSchedule(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") sid: String
    ): Response<Void>

    @GET("schedules/upcoming/{characterId}")
    suspend fun getUpcomingSchedule(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<ScheduleUpcomingResponse>
}
