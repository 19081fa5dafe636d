package com.quanefen.sight.dto.response

import json.JsonName
import java.io.Serializable

/**
 * Free and paid counts are kept as separate fields, and no total is stored.
 */
data class MoogleCoins(
    @JsonName("free")
    var free: Int,
    @JsonName("paid")
    var paid: Int
) : Serializable
