/*
 * Maps the JSON keys updatedAt and enquete onto a serializable response holding a CachedItemRow;
 * updatedAt falls back to 0 when Kotlin callers omit it.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.CachedItemRow
import java.io.Serializable

data class FellowshipEnqueteResultsResponse(
    @field:SerializedName("updatedAt")
    var updatedAt: Long = 0,
    @field:SerializedName("enquete")
    var enquete: CachedItemRow
) : Serializable
