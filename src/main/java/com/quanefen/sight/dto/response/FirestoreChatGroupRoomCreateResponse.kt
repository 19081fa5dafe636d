/*
 * Holds a room-creation reply: a status string and a nested room id.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FirestoreChatGroupRoomCreateResponse(
    @field:SerializedName("data")
    var data: Data = Data(""),
    @field:SerializedName("status")
    var status: String = ""
): Serializable {
    class Data(
        @field:SerializedName("rid")
        var rid: String
    ): Serializable
}
