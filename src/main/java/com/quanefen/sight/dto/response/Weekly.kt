/*
 * Carries two nullable Long values, stack and max, serializable with kotlinx.serialization.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class Weekly(
    val stack: Long?,
    val max: Long?
)
