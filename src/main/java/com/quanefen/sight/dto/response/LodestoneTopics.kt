/*
 * Describes one topic entry read by Gson: banner and link strings, an expiry time and ordering
 * values.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * fixOrder may be null; other fields default to empty or zero.
 */
data class LodestoneTopics(
    @field:SerializedName("banner")var banner: String = "",
    @field:SerializedName("link") var link: String = "",
    @field:SerializedName("expiredAt") var expiredAt: Long = 0,
    @field:SerializedName("orderPriority")var orderPriority: Int = 0,
    @field:SerializedName("fixOrder")var fixOrder: Int? = null
) : Serializable
