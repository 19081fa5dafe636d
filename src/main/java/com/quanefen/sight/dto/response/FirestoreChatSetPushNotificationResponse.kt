/*
 * Carries a single Boolean that Gson reads from the JSON key pushStatus.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class FirestoreChatSetPushNotificationResponse(
    @field:SerializedName("pushStatus") var pushStatus: Boolean
)
