/*
 * Immutable serializable response record with four Long fields and one string.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * Each property name is used as its serial key.
 */
@Serializable
data class ScripList(
    val order: Long,
    val catalogId: Long,
    val stack: Long,
    val max: Long,
    val icon: String
)
