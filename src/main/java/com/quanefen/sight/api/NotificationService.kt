/*
 * Reads and writes one account setting over the same path, GET to fetch it and POST to replace it,
 * with ScheduleAlarmData used both as the GET result and as the POST body.
 */
package com.quanefen.sight.api

import app.dto2.ScheduleAlarmData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Which news the account gets push notifications for.
 */
interface NotificationService {
    @GET("notifications/news")
    suspend fun getNewsNotificationSetting(@HeaderMap headers: Map<String, String>): Response<ScheduleAlarmData>

    /**
     * Retrofit does not throw on an error status, so the caller checks isSuccessful; the Void body
     * is always null.
     */
    @POST("notifications/news")
    suspend fun postNewsNotificationSetting(
        @HeaderMap headers: Map<String, String>,
        @Body body: ScheduleAlarmData
    ): Response<Void>
}
