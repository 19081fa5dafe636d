package com.quanefen.sight.dto.response

import da.b_2

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor.
 */
data class LodestoneTopics(
    @field:b_2("banner")var banner: String = "",
    @field:b_2("link") var link: String = "",
    @field:b_2("expiredAt") var expiredAt: Long = 0,
    @field:b_2("orderPriority")var orderPriority: Int = 0,
    @field:b_2("fixOrder")var fixOrder: Int? = null
) : Serializable
