/*
 * Holds a Gson-mapped, Java-serializable response whose JSON key enquete fills a CachedItem,
 * alongside a Long updatedAt value.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.CachedItem
import java.io.Serializable

data class FellowshipEnqueteResponse(
    @field:SerializedName("updatedAt")
    var updatedAt: Long,
    @field:SerializedName("enquete")
    var enquete: CachedItem
) : Serializable
