package com.quanefen.sight.dto.request

import com.google.gson.annotations.SerializedName

/**
 * Whether the retainer's venture completion is notified: "on" or "off", as Retainer.pushStatus.
 */
data class RetainerVenturePushRequest(
    @SerializedName("pushStatus")
    var pushStatus: String,
)
