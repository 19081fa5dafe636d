package com.quanefen.sight.dto.response

import json.JsonName

import java.io.Serializable

/**
 * Defaults let a response without fields become an empty rid and status.
 */
data class FirestoreChatGroupRoomCreateResponse(
    @field:JsonName("data")
    var data: Data = Data(""),
    @field:JsonName("status")
    var status: String = ""
): Serializable {
    class Data(
        @field:JsonName("rid")
        var rid: String
    ): Serializable
}
