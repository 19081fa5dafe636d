package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.ItemListDto

/**
 * One venture result item bound by SerializedName keys. stainBlob stays untyped so either stain shape
 * binds. stain is recomputed on each read and, being outside the constructor, is left out of
 * equals.
 */
data class VentureResultItem(
    @SerializedName("itemId") val itemId: String,
    @SerializedName("stack") var stack: Int,
    @SerializedName("catalogId") var catalogId: Int,
    @SerializedName("signatureName") var signatureName: String,
    @SerializedName("isCrafted") var isCrafted: Boolean,
    @SerializedName("hq") var hq: Int,
    @SerializedName("masterpiece") var masterpiece: Int,
    @SerializedName("durability") var durability: Int,
    @SerializedName("refine") var refine: Int,
    @SerializedName("materia") var materia: List<ItemListDto.MateriaRef>,
    @SerializedName("stain") var stainBlob: Any?,
    @SerializedName("pattern") var pattern: Int,
    @SerializedName("eorzeadbItemId") var eorzeadbItemId: String,
    @SerializedName("icon") var icon: String
) {

    // The raw stain value is either a single id or a list of ids.
    val stain: List<Int>?
        get() = when (stainBlob) {
            is Number  -> listOf((stainBlob as Number).toInt())
            is List<*> -> (stainBlob as List<*>).mapNotNull { (it as? Number)?.toInt() }
            else    -> null
        }
}
