/*
 * Reaction record; its timestamp defaults to the moment the object is built.
 */
package com.quanefen.sight.dto.request

import com.google.firebase.Timestamp

data class FirestoreChatReactionRequest(
    var cid: String = "",
    var emojiTag: String = "", //リアクション種類
    var timeStamp: Timestamp = Timestamp.now()
)
