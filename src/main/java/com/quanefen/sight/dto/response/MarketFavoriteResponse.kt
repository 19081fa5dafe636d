package com.quanefen.sight.dto.response

import json.JsonName
import app.dto2.CategoryFilter
import java.io.Serializable

/**
 * JsonName pins each wire key, so renaming a property keeps the JSON format unchanged.
 */
data class MarketFavoriteResponse(
    @JsonName("updatedAt")
    val updatedAt: Long,
    @JsonName("items")
    var items: List<CategoryFilter>
) : Serializable
