/*
 * Maps a chat message read from Firestore into the app's local DTO and data records, or into a
 * request object. toData builds the message DTO with toDto, then attaches reaction DTOs linked to
 * that message. toDto stamps each copy with the current character id from SightApplication.
 */
package com.quanefen.sight.dto.response

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatMessageRequest
import com.google.firebase.Timestamp
import app.dto.FirestoreChatMessageDto
import app.dto.writeList
import java.util.UUID
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.data.FirestoreChatMessageData
import util.toNanos

/**
 * Every constructor parameter has a default, so the class also has a no-argument constructor.
 * Fields missing from the source keep a fresh random uuid and the current time.
 */
data class FirestoreChatMessageResponse(
    var uuid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var text: String = "",
    var type: String = "",
    var subType: String = "",
    var reactions: ArrayList<FirestoreChatReactionResponse> = arrayListOf(),
    var createdAt: Timestamp = Timestamp.now(),
    var updatedAt: Timestamp = Timestamp.now(),
    var reactionUpdatedAt: Timestamp = Timestamp.now(),
    var messageArgs: ArrayList<String>? = arrayListOf(),
    var messageArgsCids: ArrayList<String>? = arrayListOf(),
) {

    fun toData(rid: String): FirestoreChatMessageData {
        val data = FirestoreChatMessageData()
        val messageDto = toDto(rid)
        data.message = messageDto
        // Reactions are tied to the message's uuid, and displayOrder keeps their list position, so
        // reactions [a, b] get orders 0 and 1.
        data.reactions = reactions.mapIndexed { index, reaction ->
            reaction.toDto().apply {
                messageUUID = data.message.uuid
                displayOrder = index
            }
        }
        return data
    }

    fun toDto(rid: String): FirestoreChatMessageDto = FirestoreChatMessageDto().apply {
        myCID = SightApplication.instance.getMyCharacterId()
        this.uuid = this@FirestoreChatMessageResponse.uuid
        this.cid = this@FirestoreChatMessageResponse.cid
        this.text = this@FirestoreChatMessageResponse.text
        this.type = this@FirestoreChatMessageResponse.type
        this.subType = this@FirestoreChatMessageResponse.subType
        this.createdAtNS = this@FirestoreChatMessageResponse.createdAt.toNanos()
        this.updatedAtNS = this@FirestoreChatMessageResponse.updatedAt.toNanos()
        this.reactionUpdatedAtNS = this@FirestoreChatMessageResponse.reactionUpdatedAt.toNanos()
        this.rid = rid
        // relationID is built from myCID, so myCID has to be assigned before this line.
        this.relationID = myCID + rid
        // A null list is skipped, and the DTO keeps its own default value.
        this@FirestoreChatMessageResponse.messageArgs?.let {
            writeList(it)
        }
        this@FirestoreChatMessageResponse.messageArgsCids?.let {
            messageArgsCids = Json.encodeToString(it)
        }
    }

    /**
     * Only identity, text, type and reaction fields are copied to the request.
     */
    fun toRequest() = FirestoreChatMessageRequest().apply {
        this.uuid = this@FirestoreChatMessageResponse.uuid
        this.cid = this@FirestoreChatMessageResponse.cid
        this.text = this@FirestoreChatMessageResponse.text
        this.type = this@FirestoreChatMessageResponse.type
        this.subType = this@FirestoreChatMessageResponse.subType
        this.reactions = this@FirestoreChatMessageResponse.reactions.map { it.toRequest() }
    }
}
