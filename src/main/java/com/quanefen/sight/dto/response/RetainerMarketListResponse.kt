/*
 * Pairs a list of RetainerMarketDetail entries with one sales notification parameter.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key soldNotification fills the differently named salesNotificationParam.
 */
data class RetainerMarketListResponse(
    @SerializedName("marketList")
    var marketList: List<RetainerMarketDetail>,

    @SerializedName("soldNotification")
    var salesNotificationParam: SalesNotificationParam,

    )
