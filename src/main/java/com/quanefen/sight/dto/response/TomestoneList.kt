/*
 * Serializable record of one tomestone entry: its counts, icon and optional weekly data.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * The Weekly type must also be serializable for this to compile.
 */
@Serializable
data class TomestoneList (
    val order: Long,
    val catalogId: Long,
    val stack: Long,
    val max: Long,
    val icon: String,
    val weekly: Weekly?
)
