/*
 * Gson builds one retainer's market entry from JSON by the @SerializedName keys, so renaming a
 * property does not change parsing.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * Only taxRate is declared nullable, so callers must handle it being absent.
 */
data class RetainerMarketDetail(
    @SerializedName("retainerId")
    var retainerId: String,   // RetainerId

    @SerializedName("town")
    var town: Int,  // TownId

    @SerializedName("stockCount")
    var stockCount: Int,    // 库存数量

    @SerializedName("expiredAt")
    var expiredAt: Long,

    @SerializedName("pushStatus")
    var pushStatus: Boolean,

    @SerializedName("taxRate")
    var taxRate: Int?,  // the town's tax, in percent

)
