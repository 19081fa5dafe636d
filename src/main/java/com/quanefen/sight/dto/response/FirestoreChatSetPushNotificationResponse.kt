package com.quanefen.sight.dto.response

import json.JsonName

/**
 * pushStatus has no default, so there is no no-argument constructor.
 */
data class FirestoreChatSetPushNotificationResponse(
    @field:JsonName("pushStatus") var pushStatus: Boolean
)
