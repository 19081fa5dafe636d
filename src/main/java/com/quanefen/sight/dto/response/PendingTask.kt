package com.quanefen.sight.dto.response

import json.JsonName

/**
 * Unlike the other responses here, this class does not implement Serializable.
 */
data class PendingTask(
    @JsonName("taskId")
    var taskId: Int,
    @JsonName("taskLevel")
    var taskLevel: Int,
    @JsonName("taskName")
    var taskName: String,
)
