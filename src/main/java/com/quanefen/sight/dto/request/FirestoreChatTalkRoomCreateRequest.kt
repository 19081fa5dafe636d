/*
 * Holds the member cid for a new talk room, defaulting to empty.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatTalkRoomCreateRequest(
    var talkMemberCid: String = ""
)
