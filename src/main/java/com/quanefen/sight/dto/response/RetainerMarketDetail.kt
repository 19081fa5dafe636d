package com.quanefen.sight.dto.response

import json.JsonName

data class RetainerMarketDetail(
    @JsonName("retainerId")
    var retainerId: String,   // RetainerId

    @JsonName("town")
    var town: Int,  // TownId

    @JsonName("stockCount")
    var stockCount: Int,    // 库存数量

    @JsonName("expiredAt")
    var expiredAt: Long,

    @JsonName("pushStatus")
    var pushStatus: Boolean,

)
