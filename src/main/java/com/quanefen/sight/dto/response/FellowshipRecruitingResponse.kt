/*
 * Maps the JSON keys updatedAt and recruitments onto a serializable response that holds a Long
 * value and a list of Recruitment entries.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.Recruitment
import java.io.Serializable

data class FellowshipRecruitingResponse(
    @field:SerializedName("updatedAt")
    var updatedAt: Long,
    @field:SerializedName("recruitments")
    var recruitments: List<Recruitment>
) : Serializable
