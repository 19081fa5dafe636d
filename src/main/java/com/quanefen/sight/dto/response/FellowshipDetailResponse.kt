package com.quanefen.sight.dto.response

import da.b_2
import app.dto2.Fellowship
import java.io.Serializable

data class FellowshipDetailResponse(
    @field:b_2("updatedAt")
    var updatedAt: Long,
    @field:b_2("fellowship")
    var fellowship: Fellowship
) : Serializable
