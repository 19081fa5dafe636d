/*
 * Fetches the topics for one language, given as a path segment, and returns the parsed
 * LodestoneTopicsResponse or an unsuccessful Response.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.LodestoneTopicsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path

interface LodestoneTopicsService {
    @GET("lodestone/topics/{language}")
    suspend fun getTopics(
        @HeaderMap headers: Map<String, String>,
        @Path("language") language: String
    ): Response<LodestoneTopicsResponse>
}
