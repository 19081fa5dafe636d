package com.quanefen.sight.dto.request

import serialization.JsonName

/**
 * pushStatus has no default, unlike the sibling request classes, so every instance must set it.
 */
data class FirestoreChatSetPushNotificationRequest(
    @JsonName("pushStatus")
    var pushStatus: Boolean,
)
