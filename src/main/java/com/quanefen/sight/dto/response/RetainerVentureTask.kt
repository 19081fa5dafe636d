package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * Only requiredConditionParameter may be null. Each SerializedName key repeats its property name, so renaming
 * a property leaves its key unchanged. Equality compares all thirteen fields.
 */
data class RetainerVentureTask(
    @SerializedName("taskId")
    var taskId: Int,
    @SerializedName("taskLevel")
    var taskLevel: Int,
    @SerializedName("taskClassJobCategory")
    var taskClassJobCategory: String,
    @SerializedName("taskName")
    var taskName: String,
    @SerializedName("taskTypeName")
    var taskTypeName: String,
    @SerializedName("taskEndTimeSeconds")
    var taskEndTimeSeconds: Long,
    @SerializedName("taskEndAt")
    var taskEndAt: Long,
    @SerializedName("taskEndStatus")
    var taskEndStatus: String,
    @SerializedName("reward")
    var reward: Reward,
    @SerializedName("requiredConditionParameter")
    var requiredConditionParameter: RequiredConditionParameter?,
    @SerializedName("isCollected")
    var isCollected: Boolean,
    @SerializedName("sortKey")
    var sortKey: Int,
    @SerializedName("companionRequest")
    var companionRequest: Boolean
)
