package com.quanefen.sight.dto.response

import da.b_2

/**
 * The b_2 strings are separate from property names; renaming a property leaves them unchanged.
 */
data class RequiredConditionParameter(
    @field:b_2("type") var type: String,
    @field:b_2("value") var value: Int
)
