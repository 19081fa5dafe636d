package com.quanefen.sight.dto.response

import json.JsonName

import java.io.Serializable

/**
 * Java serialization also requires the held MoogleCoins and KupoNutsResponse objects to be
 * Serializable.
 */
data class WalletResponse(
    @JsonName("kupoNuts")
    var kupoNuts: List<KupoNutsResponse>,
    @JsonName("maxKupoNutsNum")
    var maxKupoNutsNum: Int,
    @JsonName("mogCoins")
    var mogCoins: MoogleCoins,
    @JsonName("accountRole")
    var accountRole: Int
) : Serializable
