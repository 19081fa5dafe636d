package com.quanefen.sight.dto.response

import json.JsonName

/**
 * JsonName fixes each JSON key, so renaming a property keeps the wire format; taskId is text while
 * pendingTaskId holds numbers.
 */
data class VentureSummary(
    @JsonName("classJob")
    var classJob: String,
    @JsonName("level")
    var level: Int,
    @JsonName("taskId")
    var taskId: String,
    @JsonName("taskName")
    var taskName: String,
    @JsonName("taskCategory")
    var taskCategory: String,
    @JsonName("taskLevel")
    var taskLevel: Int,
    @JsonName("taskEndAt")
    var taskEndAt: Long,
    @JsonName("taskEndStatus")
    var taskEndStatus: String,
    @JsonName("pendingTaskId")
    var pendingTaskId: List<Int>,
)
