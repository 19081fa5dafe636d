/*
 * Holds the JSON fields of a finished retainer venture, mapped by Gson through the SerializedName
 * keys, and can be narrowed into a RetainerVentureResponse.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class RetainerVentureCompleteResponse(
    @SerializedName("retainer")
    var retainer: Retainer,
    @SerializedName("requestedTask")
    var requestedTask: RetainerVentureTask,
    @SerializedName("completedTask")
    var completedTask: RetainerVentureTask,
    @SerializedName("pendingTaskExists")
    var pendingTaskExists: Boolean,
    @SerializedName("pendingTask")
    var pendingTask: PendingTask,
    @SerializedName("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?,
    @SerializedName("ventureResultItem") // 获取的物品
    var ventureResultItem: List<VentureResultItem>
) {
    /**
     * Copies five fields by position into a RetainerVentureResponse; completedTask and
     * ventureResultItem are dropped, and requestTaskList is passed on even when it is null.
     */
    fun toRetainerVentureResponse(): RetainerVentureResponse = RetainerVentureResponse(
        this.retainer,
        this.requestedTask,
        this.pendingTaskExists,
        this.pendingTask,
        this.requestTaskList
    )
}
