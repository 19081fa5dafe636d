/*
 * Maps a JSON reply into a status string and a nested rid.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FirestoreChatTalkRoomCreateResponse(
        @field:SerializedName("data") var data: Data = Data(""),
        @field:SerializedName("status") var status: String = ""
) : Serializable {

    /**
     * Serializable too, because serializing the outer object also writes this nested value.
     */
    class Data(
            @field:SerializedName("rid") var rid: String
    ) : Serializable

}
