/*
 * Maps the JSON keys updatedAt and members onto a serializable response that holds a Long value
 * and a list of FellowshipMember entries.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.FellowshipMember
import java.io.Serializable

data class FellowshipMembersResponse(
    @field:SerializedName("updatedAt")
    var updatedAt: Long,
    @field:SerializedName("members")
    var members: List<FellowshipMember>
) : Serializable
