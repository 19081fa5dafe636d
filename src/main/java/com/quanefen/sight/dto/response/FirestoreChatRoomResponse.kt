/*
 * Holds one chat-room document read from Firestore and turns it into a FirestoreChatRoomDto
 * through toDto. Every property has a default, which gives the class the no-argument constructor
 * that Firestore object mapping needs. toDto reads the current character ID from the application,
 * swaps nulls for empty strings or zeros, and converts each Timestamp to nanoseconds.
 */
package com.quanefen.sight.dto.response

import com.quanefen.sight.SightApplication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import app.dto.FirestoreChatRoomDto
import util.toNanos

// Firestoreからのレスポンス変換するためのエンティティ
data class FirestoreChatRoomResponse(
    var chatType: String = "",
    var groupName: String? = "",
    var groupIconNo: Int? = 0,
    var groupIconCid: String? = "",
    var groupMembersCounts: Int? = 0,
    var groupKickerName: String? = "",
    var groupKickerCid: String? = "",
    var talkMemberCid: String? = "",
    var pushStatus: Boolean = false,
    var displayStatus: String = "",
    var createdAt: Timestamp = Timestamp(0, 0),
    var updatedAt: Timestamp = Timestamp(0, 0),
    var lastMessageAt: Timestamp = Timestamp(0, 0),
    var joinedAt: Timestamp = Timestamp(0, 0),
    var lastReadAt: Timestamp = Timestamp(0, 0),
    var groupKickedAt: Timestamp? = Timestamp(0, 0),
    var chatRoom: DocumentReference? = null,
    var rid: String = ""

) {
    fun toDto(): FirestoreChatRoomDto {
        val dto = FirestoreChatRoomDto()

        // The result depends on whichever character ID the application returns at call time, so
        // the same response can map differently for another user.
        val myCid: String = SightApplication.instance.getMyCharacterId()
        dto.myCID = myCid
        // The character ID and the room document ID are joined with no separator, e.g. "c1" + "r9"
        // gives "c1r9"; with no chatRoom it is just "c1".
        dto.relationID = myCid + chatRoom?.id.orEmpty()
        dto.chatType = chatType
        dto.groupName = groupName ?: ""
        dto.groupIconNo = groupIconNo ?: 0
        dto.groupIconCID = groupIconCid ?: ""
        dto.groupMemberCounts = groupMembersCounts ?: 0
        dto.groupKickerName = groupKickerName ?: ""
        dto.groupKickerCID = groupKickerCid ?: ""
        dto.talkMemberCID = talkMemberCid ?: ""
        dto.pushStatus = pushStatus
        dto.displayStatus = displayStatus
        // A missing kick time is treated as Timestamp(0, 0), so groupKickedAtNS comes out as 0 and
        // is never null.
        dto.groupKickedAtNS = (groupKickedAt ?: Timestamp(0, 0)).toNanos()
        dto.lastMessageAtNS = lastMessageAt.toNanos()
        dto.createdAtNS = createdAt.toNanos()
        dto.updatedAtNS = updatedAt.toNanos()
        dto.joinedAtNS = joinedAt.toNanos()
        dto.lastReadAtNS = lastReadAt.toNanos()
        // ridが空の場合はチャットルームのIDを使う
        if (rid.isNotEmpty()) {
            dto.rid = rid
        } else {
            // If rid and chatRoom are both absent, the DTO's rid ends up as an empty string.
            dto.rid = chatRoom?.id ?: ""
        }
        return dto
    }
}
