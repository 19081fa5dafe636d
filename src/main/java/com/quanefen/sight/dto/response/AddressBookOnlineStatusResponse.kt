package com.quanefen.sight.dto.response

import serialization.JsonName
import java.io.Serializable

/**
 * Serialized under the "characters" key, not the property name; empty by default.
 */
data class AddressBookOnlineStatusResponse(
    @field:JsonName("characters")
    var onlineCids: List<String> = emptyList()
) : Serializable
