/*
 * Weekly remaining count and maximum, serializable through kotlinx.serialization.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionWeekly(val remaining: Long, val max: Long)
