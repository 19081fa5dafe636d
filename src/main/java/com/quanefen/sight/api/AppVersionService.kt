/*
 * Asks for the app version of a region, which fills the path segment, using the headers the caller
 * passes.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.AppVersionResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path

interface AppVersionService {
    @GET("app/version/{region}")
    suspend fun getAppVersion(
        @HeaderMap headers: Map<String, String>,
        @Path("region") region: String
    ): Response<AppVersionResponse>
}
