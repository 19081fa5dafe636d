/*
 * Holds a wallet reply that Gson parses, with each SerializedName fixing the JSON key regardless
 * of property name.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Java serialization succeeds only if the list and MoogleCoins values are serializable too.
 */
data class WalletResponse(
    @SerializedName("kupoNuts")
    var kupoNuts: List<KupoNutsResponse>,
    @SerializedName("maxKupoNutsNum")
    var maxKupoNutsNum: Int,
    @SerializedName("mogCoins")
    var mogCoins: MoogleCoins,
    @SerializedName("accountRole")
    var accountRole: Int
) : Serializable
