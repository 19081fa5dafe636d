/*
 * Wraps the JSON "characters" array as a reassignable list of online character id strings.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddressBookOnlineStatusResponse(
    @field:SerializedName("characters")
    var onlineCids: List<String> = emptyList()
) : Serializable
