package com.quanefen.sight.dto.response

import json.JsonName

/**
 * requestTaskList is the only nullable field; all the others are declared non-null.
 */
data class RetainerVentureResponse(
    @field:JsonName("retainer")
    var retainer: Retainer,
    @field:JsonName("requestedTask")
    var requestedTask: RetainerVentureTask,
    @field:JsonName("pendingTaskExists")
    var pendingTaskExists: Boolean,
    @field:JsonName("pendingTask")
    var pendingTask: PendingTask,
    @field:JsonName("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?,
)
