package com.quanefen.sight.dto.response

import da.b_2
import app.dto2.Recruitment
import java.io.Serializable

/**
 * Data-class equality includes updatedAt, so the same recruitments at different times compare
 * unequal.
 */
data class FellowshipRecruitingResponse(
    @field:b_2("updatedAt")
    var updatedAt: Long,
    @field:b_2("recruitments")
    var recruitments: List<Recruitment>
) : Serializable
