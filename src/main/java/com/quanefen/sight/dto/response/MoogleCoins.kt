/*
 * Gson maps the free and paid coin counts from their same-named JSON keys.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MoogleCoins(
    @SerializedName("free")
    var free: Int,
    @SerializedName("paid")
    var paid: Int
) : Serializable
