/*
 * Carries one location setting, the estimated bulk item merge API time in milliseconds, which
 * stays 0 when the JSON omits it.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FirestoreEnvLocationResponse(
    @SerializedName("bulkMergeItemApiEstimatedTimeMs")
    var bulkMergeItemApiEstimatedTimeMs: Int = 0
) : Serializable
