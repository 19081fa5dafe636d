package com.quanefen.sight.dto.response

import da.b_2
import app.dto2.CachedItem
import java.io.Serializable

/**
 * Java serialization of this response also needs CachedItem to be Serializable, or writing it
 * throws NotSerializableException.
 */
data class FellowshipEnqueteResponse(
    @field:b_2("updatedAt")
    var updatedAt: Long,
    @field:b_2("enquete")
    var enquete: CachedItem
) : Serializable
