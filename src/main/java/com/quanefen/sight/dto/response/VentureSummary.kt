package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes each JSON key, so renaming a property keeps the wire format; taskId is text while
 * pendingTaskId holds numbers.
 */
data class VentureSummary(
    @SerializedName("classJob")
    var classJob: String,
    @SerializedName("level")
    var level: Int,
    @SerializedName("taskId")
    var taskId: String,
    @SerializedName("taskName")
    var taskName: String,
    @SerializedName("taskCategory")
    var taskCategory: String,
    @SerializedName("taskLevel")
    var taskLevel: Int,
    @SerializedName("taskEndAt")
    var taskEndAt: Long,
    @SerializedName("taskEndStatus")
    var taskEndStatus: String,
    @SerializedName("pendingTaskId")
    var pendingTaskId: List<Int>,
)
