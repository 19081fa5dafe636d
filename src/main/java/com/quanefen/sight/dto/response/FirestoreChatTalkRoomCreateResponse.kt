package com.quanefen.sight.dto.response

import json.JsonName

import java.io.Serializable

/**
 * Unset data falls back to an empty rid rather than null.
 */
data class FirestoreChatTalkRoomCreateResponse(
        @field:JsonName("data") var data: Data = Data(""),
        @field:JsonName("status") var status: String = ""
) : Serializable {

    /**
     * Must stay Serializable because the Serializable response holds it.
     */
    class Data(
            @field:JsonName("rid") var rid: String
    ) : Serializable

}
