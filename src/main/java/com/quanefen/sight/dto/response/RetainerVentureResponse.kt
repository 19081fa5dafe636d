/*
 * Gson fills this from JSON with a retainer, its requested task, a pending-task flag and pending
 * task, and a request task list, the only field declared nullable.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class RetainerVentureResponse(
    @field:SerializedName("retainer")
    var retainer: Retainer,
    @field:SerializedName("requestedTask")
    var requestedTask: RetainerVentureTask,
    @field:SerializedName("pendingTaskExists")
    var pendingTaskExists: Boolean,
    @field:SerializedName("pendingTask")
    var pendingTask: PendingTask,
    @field:SerializedName("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?,
)
