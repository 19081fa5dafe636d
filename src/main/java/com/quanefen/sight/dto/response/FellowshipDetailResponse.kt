/*
 * Holds a Gson-mapped, Java-serializable response that pairs one Fellowship, read from the JSON
 * key fellowship, with a Long updatedAt value.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.Fellowship
import java.io.Serializable

data class FellowshipDetailResponse(
    @field:SerializedName("updatedAt")
    var updatedAt: Long,
    @field:SerializedName("fellowship")
    var fellowship: Fellowship
) : Serializable
