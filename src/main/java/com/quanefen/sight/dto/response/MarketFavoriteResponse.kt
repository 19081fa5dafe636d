package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.CategoryFilter
import java.io.Serializable

/**
 * SerializedName pins each wire key, so renaming a property keeps the JSON format unchanged.
 */
data class MarketFavoriteResponse(
    @SerializedName("updatedAt")
    val updatedAt: Long,
    @SerializedName("items")
    var items: List<CategoryFilter>
) : Serializable
