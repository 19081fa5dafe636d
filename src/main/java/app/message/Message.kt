/*
 * Holds one chat message for display, built either from a Firestore message record or as a
 * synthetic date-separator row. The record constructor copies the message fields, derives a
 * millisecond time from the nanosecond one, and fills the reaction data from what
 * filterByCurrentUser returns. The date-line constructor sets only room, conversations, label and
 * time. Because the class is Serializable and Gson-annotated, the SerializedName keys define its
 * stored shape.
 */
package app.message

import app.addressbook.sync.filterByCurrentUser
import app.data.FirestoreChatMessageData
import app.dto.FirestoreChatReactionDto
import app.dto.parseFirstList
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Message() : Serializable {
    @SerializedName("uuid") var uuid = ""
        private set
    @SerializedName("rid") var roomId = ""
    @SerializedName("cid") var conversationId = ""
    @SerializedName("myCID") var myConversationId = ""
    @SerializedName("type") var type = ""
        private set
    @SerializedName("subType") var subType = ""
        private set
    @SerializedName("text") var text = ""

    @SerializedName("reactionEmojiTag") var reactionEmojiTag = ""
        private set

    /**
     * Copies the cid, emoji tag and timestamp from the DTO once, when it is constructed.
     */
    class Reaction(reaction : FirestoreChatReactionDto) : Serializable {
        @SerializedName("cid") val conversationId = reaction.cid
        @SerializedName("emojiTag") val emojiTag = reaction.emojiTag
        @SerializedName("timeStamp") private val timeStamp = reaction.timestamp
    }

    @SerializedName("reactions") val reactions = mutableListOf<Reaction>()

    @SerializedName("messageArgs") private val messageArgs = mutableListOf<String>()

    @SerializedName("createdAtMS") var createdAtMs = 0L
    @SerializedName("createdAtNS") var createdAtNs = 0L
        private set
    @SerializedName("updatedAtNS") var updatedAtNs = 0L
        private set
    @SerializedName("reactionUpdatedAtNS") var reactionUpdatedAtNs = 0L
        private set

    @SerializedName("reactionCount") var reactionCount = 0
        private set
    @SerializedName("reactionAnimate") var reactionAnimate = false

    fun hasMyReaction(emojiTag : String): Boolean {
        // True only when a reaction with this tag carries myConversationId; an empty reaction list
        // gives false.
        return reactions.any { it.conversationId == myConversationId && it.emojiTag == emojiTag }
    }

    constructor(messageData : FirestoreChatMessageData) : this() {
        val message = messageData.message
        uuid = message.uuid
        roomId = message.rid
        conversationId = message.cid
        myConversationId = message.myCID
        type = message.type
        subType = message.subType
        text = message.text

        // === NS (nanoseconds, converted to milliseconds below)
        val ns = message.createdAtNS
        // Integer division truncates, so 2,500,000 ns becomes 2 ms.
        createdAtMs = if (ns != 0L) ns/1000000L else 0L
        createdAtNs = ns

        updatedAtNs = message.updatedAtNS
        reactionUpdatedAtNs = message.reactionUpdatedAtNS
        // reactionCount, reactionEmojiTag and reactions each come from their own call to
        // filterByCurrentUser.
        reactionCount = messageData.filterByCurrentUser().size

        // If that result is empty, the tag stays an empty string.
        reactionEmojiTag = messageData.filterByCurrentUser().firstOrNull()?.emojiTag ?: ""
        reactionAnimate = false
        messageData.filterByCurrentUser().forEach {
            reactions.add(Reaction(it))
        }

        // A null result from parseFirstList leaves messageArgs empty.
        message.parseFirstList()?.forEach(this@Message.messageArgs::add)
    }

    // === date line
    constructor(rid : String, cid : String, myCID : String, label : String, ns : Long) : this() {
        this.roomId = rid
        this.conversationId = cid
        this.myConversationId = myCID
        this.type = "dateline"
        this.text = label
        this.createdAtNs = ns
    }

    /**
     * Keeps the order in which each conversation id first appears and drops repeats, so reactions
     * from A, B, A give [A, B].
     */
    fun getUniqueCids(): ArrayList<String> {
        val result = arrayListOf<String>()
        reactions.forEach {
            if (!result.contains(it.conversationId))
                result.add(it.conversationId)
        }

        return result
    }

    fun setTypeDateline() {
        type = "dateline"
    }
}
