/*
 * Wraps the sales notification settings, which are read from the JSON key "soldNotification".
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class SalesNotification(
    @field:SerializedName("soldNotification")
    var param: SalesNotificationParam
)
