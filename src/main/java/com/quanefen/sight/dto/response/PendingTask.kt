/*
 * Carries a task's id, level and name, which Gson reads from the same-named JSON keys.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class PendingTask(
    @SerializedName("taskId")
    var taskId: Int,
    @SerializedName("taskLevel")
    var taskLevel: Int,
    @SerializedName("taskName")
    var taskName: String,
)
