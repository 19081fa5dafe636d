/*
 * Reads and posts the online-status setting on one path. A read returns OnlineStatusSetting, while
 * a write sends SettingRequest.OnlineStatusSetting and gets no body back, so its success shows
 * only in the Response status.
 */
package com.quanefen.sight.api

import app.dto2.OnlineStatusSetting
import com.quanefen.sight.dto.request.SettingRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface SettingService {
    @GET("settings/online-status")
    suspend fun getOnlineStatus(@HeaderMap headers: Map<String, String>): Response<OnlineStatusSetting>

    @POST("settings/online-status")
    suspend fun postOnlineStatusSetting(
        @HeaderMap headers: Map<String, String>,
        @Body body: SettingRequest.OnlineStatusSetting
    ): Response<Void>
}
