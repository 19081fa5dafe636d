package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName strings are separate from property names; renaming a property leaves them unchanged.
 */
data class RequiredConditionParameter(
    @field:SerializedName("type") var type: String,
    @field:SerializedName("value") var value: Int
)
