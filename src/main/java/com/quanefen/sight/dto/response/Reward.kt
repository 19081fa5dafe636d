package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * Property names are pinned with SerializedName, so renaming a property keeps the JSON keys unchanged.
 */
data class Reward(
        @field:SerializedName("catalogId")
        var catalogId: Int,
        @field:SerializedName("icon")
        var icon: String,
        @field:SerializedName("name")
        var name: String,
        @field:SerializedName("exp")
        var exp: Int,
        @field:SerializedName("quantity")
        var quantity: Int,
        @field:SerializedName("eorzeadbItemId")
        var eorzeadbItemId: String
)
