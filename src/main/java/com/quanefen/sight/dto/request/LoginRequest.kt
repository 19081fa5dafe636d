/*
 * Groups the login-flow request bodies as nested data classes, so each call builds its own small
 * payload.
 */
package com.quanefen.sight.dto.request

/**
 * Kotlin nested classes are not inner, so each builds without an outer instance.
 */
class LoginRequest {

    data class RegisterAppToken(
        val uid: String,
        val platform: Int,
        val appVersion: String
    )

    data class RegisterAdvertisingId(
        val advertisingId: String,
        val isTrackingEnabled: Int,
    )

    data class RegisterFcmToken(
        val fcmToken: String
    )

    data class Login(
        val token: String,
        val requestId: String,
        val uid: String
    )

    data class ConfirmCharacter(
        val appLocaleType: String
    )
}
