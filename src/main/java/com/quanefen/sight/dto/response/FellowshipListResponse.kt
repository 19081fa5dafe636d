/*
 * Wraps the JSON array under the key fellowships as a serializable list of FellowshipSummary
 * entries, and carries no updatedAt value.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.FellowshipSummary
import java.io.Serializable

data class FellowshipListResponse(
    @field:SerializedName("fellowships")
    var fellowships: List<FellowshipSummary>
) : Serializable
