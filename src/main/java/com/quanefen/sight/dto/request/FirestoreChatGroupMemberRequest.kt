/*
 * Holds one group cid, defaulting to an empty string so it can be built without arguments.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatGroupMemberRequest (
    var groupCid : String = ""
)
