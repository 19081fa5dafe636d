/*
 * Serializable response pairing a list of ranks with a count, its upper limit and a numeric title.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionAchievement(
    val rank: List<Int>,
    val count: Long,          // 当前计数
    val countMax: Long,       // 计数上限
    val title: Long,          // 成就称号
)
