package com.quanefen.sight.dto.response

import json.JsonName

/**
 * Property names are pinned with JsonName, so renaming a property keeps the JSON keys unchanged.
 */
data class Reward(
        @field:JsonName("catalogId")
        var catalogId: Int,
        @field:JsonName("icon")
        var icon: String,
        @field:JsonName("name")
        var name: String,
        @field:JsonName("exp")
        var exp: Int,
        @field:JsonName("quantity")
        var quantity: Int,
        @field:JsonName("eorzeadbItemId")
        var eorzeadbItemId: String
)
