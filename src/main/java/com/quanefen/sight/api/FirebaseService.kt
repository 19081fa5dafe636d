/*
 * Two GETs. The config call sends appId and apiKey as query parameters and maps the reply straight
 * onto FirebaseConfigRealmObject, while the token call needs only the caller's headers.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.FirebaseAuthTokenResponse
import com.quanefen.sight.realm.FirebaseConfigRealmObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

/**
 * Sign-in for the chat's Firebase app and that app's settings.
 */
interface FirebaseService {
    @GET("firebase/config")
    suspend fun getFirebaseConfig(
        @HeaderMap headers: Map<String, String>,
        @Query("appId") appId: String,
        @Query("apiKey") apiKey: String
    ): Response<FirebaseConfigRealmObject>

    @GET("firebase/auth-token")
    suspend fun getFirebaseAuthToken(@HeaderMap headers: Map<String, String>): Response<FirebaseAuthTokenResponse>
}
