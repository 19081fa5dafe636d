package com.quanefen.sight.dto.response

import da.b_2
import java.io.Serializable

/**
 * Defaults to 0, giving a no-argument constructor; the value is in milliseconds.
 */
data class FirestoreEnvLocationResponse(
    @b_2("bulkMergeItemApiEstimatedTimeMs")
    var bulkMergeItemApiEstimatedTimeMs: Int = 0
) : Serializable
