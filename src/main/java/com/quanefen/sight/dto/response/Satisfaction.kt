/*
 * Serializable response carrying a favor rank and its experience progress toward the next rank.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class Satisfaction(
    val rank: Int,         // 好感等级
    val point: Long,       // 当前经验值
    val pointMax: Long     // 升级所需经验值
)
