/*
 * Carries one chat room membership read from Firestore and converts it into two app DTOs. The
 * default on every field gives the class the no-argument constructor that Firestore object mapping
 * needs. toFcDetailDto builds room details for a given fcid, and toFirestoreChatRoomDto builds a
 * chat list entry with timestamps turned into nanoseconds. Both read the current character id from
 * SightApplication.instance, which must be ready before either call.
 */
package com.quanefen.sight.dto.response

import com.quanefen.sight.SightApplication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import app.dto.FcDetailDto
import app.dto.FirestoreChatRoomDto
import util.toNanos

data class FcChatRoomResponse(
    var chatRoomOperateStatus: String = "",
    var masterCid: String = "",
    var name: String = "",
    var lodestonePath: String = "",
    var pushStatus: Boolean = false,
    var joinedAt: Timestamp = Timestamp.now(),
    var lastReadAt: Timestamp = Timestamp.now(),
    var updatedAt: Timestamp = Timestamp.now(),
    var lastMessageAt: Timestamp = Timestamp.now(),
    var crest: FirestoreChatRoomCrestResponse? = null,
    var chatRoom: DocumentReference? = null
) {
    fun toFcDetailDto(fcid: String): FcDetailDto {
        return FcDetailDto().apply {
            this.fcid = fcid
            // The room id is the chatRoom reference's document id; a null reference yields an
            // empty id.
            this.rid = chatRoom?.id.orEmpty()
            this.myCID = SightApplication.instance.getMyCharacterId()
            this.name = this@FcChatRoomResponse.name
            this.chatRoomOperateStatus = this@FcChatRoomResponse.chatRoomOperateStatus
            this.masterCID = this@FcChatRoomResponse.masterCid
            this.lodestonePath = this@FcChatRoomResponse.lodestonePath
            // A null crest leaves all three crest paths empty rather than null.
            this.crestBasePath = this@FcChatRoomResponse.crest?.base.orEmpty()
            this.crestFramePath = this@FcChatRoomResponse.crest?.frame.orEmpty()
            this.crestSymbolPath = this@FcChatRoomResponse.crest?.symbol.orEmpty()
        }
    }

    fun toFirestoreChatRoomDto(): FirestoreChatRoomDto {
        return FirestoreChatRoomDto().apply {
            myCID = SightApplication.instance.getMyCharacterId()
            rid = chatRoom?.id.orEmpty()
            // Character id and room id are joined with no separator, so c1 and r9 give c1r9.
            relationID = SightApplication.instance.getMyCharacterId() + chatRoom?.id.orEmpty()
            chatType = "fc_chat"
            groupName = this@FcChatRoomResponse.name
            pushStatus = this@FcChatRoomResponse.pushStatus
            joinedAtNS =  this@FcChatRoomResponse.joinedAt.toNanos()
            updatedAtNS = this@FcChatRoomResponse.updatedAt.toNanos()
            lastReadAtNS = this@FcChatRoomResponse.lastReadAt.toNanos()
            lastMessageAtNS = this@FcChatRoomResponse.lastMessageAt.toNanos()
        }
    }
}
