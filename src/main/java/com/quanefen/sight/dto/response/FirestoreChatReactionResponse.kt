/*
 * Carries one chat reaction and converts it either to a DTO stamped with the current user's id or
 * to a request object with the same three fields.
 */
package com.quanefen.sight.dto.response

import app.dto.FirestoreChatReactionDto

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReactionRequest
import com.google.firebase.Timestamp

import util.ListUtils

data class FirestoreChatReactionResponse(
    var cid: String = "",
    var emojiTag: String = "",
    var timeStamp: Timestamp = Timestamp.now(),
) {
    fun toDto(): FirestoreChatReactionDto {
        val dto = FirestoreChatReactionDto()
        val myCid: String = SightApplication.instance.getMyCharacterId()
        dto.myCID = myCid
        dto.cid = cid
        dto.emojiTag = emojiTag
        // Converted here, unlike toRequest, which passes the Timestamp unchanged.
        dto.timestamp = ListUtils.fromTimestamp(timeStamp)
        return dto
    }

    fun toRequest() = FirestoreChatReactionRequest().also {
        it.cid = cid
        it.emojiTag = emojiTag
        it.timeStamp = timeStamp
    }
}
