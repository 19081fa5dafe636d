/*
 * Carries a token, an action and optional action parameters for kotlinx.serialization.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let decoding succeed when token or action is missing.
 */
@Serializable
data class RegisterTokenResponse(
    val token: String = "",
    val action: String = "",
    val actionParams: RegisterTokenActionParamsResponse?
)
