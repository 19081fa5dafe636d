/*
 * Retrofit calls for the sign-in flow: registering the app token and the FCM token, starting a
 * session, and reading the region and locations. It also lists characters for a location, picks or
 * deletes a character, drops the sign-in and fetches resources. Every call takes the caller's
 * header map, and the Void calls report success only through the Response status.
 */
package com.quanefen.sight.api

import app.dto2.AppSettings
import app.dto2.CharacterConfirmData
import app.dto2.ResourceInfo
import com.quanefen.sight.dto.request.LoginRequest
import com.quanefen.sight.dto.response.LoginLocationResponse
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.quanefen.sight.dto.response.RegisterTokenResponse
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
 * Device token, sign-in region, characters and resources.
 */
interface LoginService {
    /**
     * Posts the app token and gets a RegisterTokenResponse back, unlike the FCM token call, whose
     * Void reply holds nothing.
     */
    @POST("login/token")
    suspend fun registerToken(
        @HeaderMap headers: Map<String, String>,
        @Body body: LoginRequest.RegisterAppToken
    ): Response<RegisterTokenResponse>

    @POST("login/fcm-token")
    suspend fun registerFcmToken(
        @HeaderMap headers: Map<String, String>,
        @Body body: LoginRequest.RegisterFcmToken
    ): Response<Void>

    @POST("login/session")
    suspend fun login(
        @HeaderMap headers: Map<String, String>,
        @Body body: LoginRequest.Login
    ): Response<Void>

    @GET("login/region")
    suspend fun getRegion(@HeaderMap headers: Map<String, String>): Response<LoginRegionResponse>

    @GET("login/locations")
    suspend fun getLocations(@HeaderMap headers: Map<String, String>): Response<LoginLocationResponse>

    /**
     * location is sent as a query value, and the reply is CharacterConfirmData.
     */
    @GET("login/characters")
    suspend fun getCharacters(
        @HeaderMap headers: Map<String, String>,
        @Query("location") location: String
    ): Response<CharacterConfirmData>

    @GET("login/character")
    suspend fun getCharacter(@HeaderMap headers: Map<String, String>): Response<AppSettings>

    /** Makes the character the one this sign-in uses. */
    @PUT("login/characters/{characterId}")
    suspend fun selectCharacter(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<Void>

    /**
     * Uses the same path as selectCharacter; the DELETE verb instead of PUT selects the removal.
     */
    @DELETE("login/characters/{characterId}")
    suspend fun deleteCharacter(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<Void>

    /**
     * Takes only headers and returns Void, so success can be read only from the Response's status.
     */
    @DELETE("login/auth")
    suspend fun deleteAuth(@HeaderMap headers: Map<String, String>): Response<Void>

    /**
     * The reply is parsed as ResourceInfo.
     */
    @GET("login/resources")
    suspend fun getResourcesURL(@HeaderMap headers: Map<String, String>): Response<ResourceInfo>
}
