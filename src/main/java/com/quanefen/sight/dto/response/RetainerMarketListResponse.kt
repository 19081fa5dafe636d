package com.quanefen.sight.dto.response

import json.JsonName

/**
 * salesNotificationParam travels under the JSON key soldNotification, not its property name.
 */
data class RetainerMarketListResponse(
    @JsonName("marketList")
    var marketList: List<RetainerMarketDetail>,

    @JsonName("soldNotification")
    var salesNotificationParam: SalesNotificationParam,

    )
