/*
 * Gson-mapped wrapper that reads the "satisfactions" JSON array into a list of SatisfactionNpcs
 * entries.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SatisfactionNpcsResponse(
    @field:SerializedName("satisfactions")
    var satisfactions: List<SatisfactionNpcs>
): Serializable
