package com.quanefen.sight.dto.response

import da.b_2
import app.dto2.FellowshipSummary
import java.io.Serializable

/**
 * Unlike the sibling responses, this carries no updatedAt, only the fellowship list.
 */
data class FellowshipListResponse(
    @field:b_2("fellowships")
    var fellowships: List<FellowshipSummary>
) : Serializable
