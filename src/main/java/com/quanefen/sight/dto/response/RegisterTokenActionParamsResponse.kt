/*
 * Decoded by kotlinx.serialization, not Gson; either field may be null.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class RegisterTokenActionParamsResponse(
    val salt: String?,
    val regionUrl: String?
)
