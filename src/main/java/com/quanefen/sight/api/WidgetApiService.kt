/*
 * Declares the widget reads as Retrofit suspend calls, each taking the headers as a map and the
 * characterId in the path. Satisfaction is fetched at two levels: a list call for a world and a
 * call for one NPC. The only POST, restore, sends nothing but the headers and returns no body.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.SatisfactionNpcsResponse
import com.quanefen.sight.dto.response.SatisfactionResponse
import com.quanefen.sight.dto.response.ScripResponse
import com.quanefen.sight.dto.response.TomestoneResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Data shown by the home screen widgets.
 */
interface WidgetApiService {
    @GET("widgets/{characterId}/tomestone")
    suspend fun getTomestone(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<TomestoneResponse>

    @GET("widgets/{characterId}/scrip")
    suspend fun getScrip(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<ScripResponse>

    /**
     * The query key is world; worldId is only the Kotlin parameter name.
     */
    @GET("widgets/{characterId}/satisfaction")
    suspend fun getNpcSatisfaction(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String,
        @Query("world") worldId: String
    ): Response<SatisfactionNpcsResponse>

    /**
     * Has no request body, and Response<Void> carries no payload, so only the status code tells
     * whether it worked.
     */
    @POST("widgets/{characterId}/restore")
    suspend fun restoreInfoKvsData(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<Void>

    /** The character's standing with one satisfaction NPC, as the satisfaction widget shows it. */
    @GET("widgets/{characterId}/satisfaction/{npcId}")
    suspend fun getSatisfaction(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String,
        @Path("npcId") npcId: Int
    ): Response<SatisfactionResponse>
}
