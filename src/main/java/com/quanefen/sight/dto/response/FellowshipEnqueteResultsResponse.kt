package com.quanefen.sight.dto.response

import da.b_2
import app.dto2.CachedItemRow
import java.io.Serializable

/**
 * updatedAt defaults to 0, so leaving it out requires passing enquete as a named argument.
 */
data class FellowshipEnqueteResultsResponse(
    @field:b_2("updatedAt")
    var updatedAt: Long = 0,
    @field:b_2("enquete")
    var enquete: CachedItemRow
) : Serializable
