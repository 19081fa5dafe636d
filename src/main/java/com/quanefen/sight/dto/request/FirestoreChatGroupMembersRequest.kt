/*
 * Holds several group cids, defaulting to an empty list so it can be built without arguments.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatGroupMembersRequest(
    var groupCids: List<String> = emptyList()
)
