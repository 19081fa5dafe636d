package com.quanefen.sight.dto.response

import da.b_2

/**
 * Only requiredConditionParameter may be null. Each b_2 key repeats its property name, so renaming
 * a property leaves its key unchanged. Equality compares all thirteen fields.
 */
data class RetainerVentureTask(
    @b_2("taskId")
    var taskId: Int,
    @b_2("taskLevel")
    var taskLevel: Int,
    @b_2("taskClassJobCategory")
    var taskClassJobCategory: String,
    @b_2("taskName")
    var taskName: String,
    @b_2("taskTypeName")
    var taskTypeName: String,
    @b_2("taskEndTimeSeconds")
    var taskEndTimeSeconds: Long,
    @b_2("taskEndAt")
    var taskEndAt: Long,
    @b_2("taskEndStatus")
    var taskEndStatus: String,
    @b_2("reward")
    var reward: Reward,
    @b_2("requiredConditionParameter")
    var requiredConditionParameter: RequiredConditionParameter?,
    @b_2("isCollected")
    var isCollected: Boolean,
    @b_2("sortKey")
    var sortKey: Int,
    @b_2("companionRequest")
    var companionRequest: Boolean
)
