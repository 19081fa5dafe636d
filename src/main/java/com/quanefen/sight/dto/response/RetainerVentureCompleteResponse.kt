package com.quanefen.sight.dto.response

import json.JsonName

data class RetainerVentureCompleteResponse(
    @JsonName("retainer")
    var retainer: Retainer,
    @JsonName("requestedTask")
    var requestedTask: RetainerVentureTask,
    @JsonName("completedTask")
    var completedTask: RetainerVentureTask,
    @JsonName("pendingTaskExists")
    var pendingTaskExists: Boolean,
    @JsonName("pendingTask")
    var pendingTask: PendingTask,
    @JsonName("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?,
    @JsonName("ventureResultItem") // 获取的物品
    var ventureResultItem: List<VentureResultItem>
) {
    /**
     * Drops completedTask and ventureResultItem. The other fields are passed by position, so this
     * order must match RetainerVentureResponse's parameter order.
     */
    fun toRetainerVentureResponse(): RetainerVentureResponse = RetainerVentureResponse(
        this.retainer,
        this.requestedTask,
        this.pendingTaskExists,
        this.pendingTask,
        this.requestTaskList
    )
}
