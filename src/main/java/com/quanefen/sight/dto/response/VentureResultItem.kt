package com.quanefen.sight.dto.response

import json.JsonName
import app.dto2.ItemListDto

/**
 * One venture result item bound by JsonName keys. stainBlob stays untyped so either stain shape
 * binds. stain is recomputed on each read and, being outside the constructor, is left out of
 * equals.
 */
data class VentureResultItem(
    @JsonName("itemId") val itemId: String,
    @JsonName("stack") var stack: Int,
    @JsonName("catalogId") var catalogId: Int,
    @JsonName("signatureName") var signatureName: String,
    @JsonName("isCrafted") var isCrafted: Boolean,
    @JsonName("hq") var hq: Int,
    @JsonName("masterpiece") var masterpiece: Int,
    @JsonName("durability") var durability: Int,
    @JsonName("refine") var refine: Int,
    @JsonName("materia") var materia: List<ItemListDto.MateriaRef>,
    @JsonName("stain") var stainBlob: Any?,
    @JsonName("pattern") var pattern: Int,
    @JsonName("eorzeadbItemId") var eorzeadbItemId: String,
    @JsonName("icon") var icon: String
) {

    // The raw stain value is either a single id or a list of ids.
    val stain: List<Int>?
        get() = when (stainBlob) {
            is Int  -> listOf(stainBlob as Int)
            is List<*> -> @Suppress("UNCHECKED_CAST") (stainBlob as List<Int>)
            else    -> null
        }
}
