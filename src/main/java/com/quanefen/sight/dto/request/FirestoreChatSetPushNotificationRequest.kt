/*
 * Holds one push-notification flag, which Gson serializes under the JSON key pushStatus.
 */
package com.quanefen.sight.dto.request

import com.google.gson.annotations.SerializedName

data class FirestoreChatSetPushNotificationRequest(
    @SerializedName("pushStatus")
    var pushStatus: Boolean,
)
