package com.quanefen.sight.dto.response

import da.b_2
import app.dto2.FellowshipMember
import java.io.Serializable

/**
 * Serializing succeeds only if the List and every FellowshipMember in it are serializable.
 */
data class FellowshipMembersResponse(
    @field:b_2("updatedAt")
    var updatedAt: Long,
    @field:b_2("members")
    var members: List<FellowshipMember>
) : Serializable
