package com.quanefen.sight.dto.response

import json.JsonName

/**
 * Serialized under the key soldNotification, whatever the property is named.
 */
data class SalesNotification(
    @field:JsonName("soldNotification")
    var param: SalesNotificationParam
)
