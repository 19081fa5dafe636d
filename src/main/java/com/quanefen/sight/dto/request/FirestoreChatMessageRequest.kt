package com.quanefen.sight.dto.request

/**
 * A message as written to a chat room; filled field by field through apply.
 */
data class FirestoreChatMessageRequest(
    var uuid: String = "",
    var cid: String = "",
    var text: String = "",
    var type: String = "",
    var subType: String = "",
    var reactions: List<FirestoreChatReactionRequest> = emptyList()
)
