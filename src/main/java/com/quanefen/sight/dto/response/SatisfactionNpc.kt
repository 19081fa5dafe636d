/*
 * Holds one NPC's id, icon and satisfaction data, decoded with kotlinx.serialization; satisfaction
 * and achievement are nullable, while weekly must be non-null.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionNpc(
        val id: Int,
        val icon: String,
        val satisfaction: Satisfaction?,
        val achievement: SatisfactionAchievement?,
        val weekly: SatisfactionWeekly
)
