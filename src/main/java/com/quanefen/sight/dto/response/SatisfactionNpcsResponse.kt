package com.quanefen.sight.dto.response

import da.JsonName
import java.io.Serializable

/**
 * For Java serialization to succeed, every list element must be Serializable, as SatisfactionNpcs
 * is.
 */
data class SatisfactionNpcsResponse(
    @field:JsonName("satisfactions")
    var satisfactions: List<SatisfactionNpcs>
): Serializable
