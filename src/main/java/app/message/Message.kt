package app.message

import app.addressbook.sync.filterByCurrentUser
import app.data.FirestoreChatMessageData
import app.dto.FirestoreChatReactionDto
import app.dto.parseFirstList
import da.b_2
import java.io.Serializable

class Message() : Serializable {
    @b_2("uuid") var uuid = ""
        private set
    @b_2("rid") var roomId = ""
    @b_2("cid") var conversationId = ""
    @b_2("myCID") var myConversationId = ""
    @b_2("type") var type = ""
        private set
    @b_2("subType") var subType = ""
        private set
    @b_2("text") var text = ""

    @b_2("reactionEmojiTag") var reactionEmojiTag = ""
        private set

    class Reaction(reaction : FirestoreChatReactionDto) : Serializable {
        @b_2("cid") val conversationId = reaction.cid
        @b_2("emojiTag") val emojiTag = reaction.emojiTag
        @b_2("timeStamp") private val timeStamp = reaction.timestamp
    }

    @b_2("reactions") val reactions = mutableListOf<Reaction>()

    @b_2("messageArgs") private val messageArgs = mutableListOf<String>()

    @b_2("createdAtMS") var createdAtMs = 0L
    @b_2("createdAtNS") var createdAtNs = 0L
        private set
    @b_2("updatedAtNS") var updatedAtNs = 0L
        private set
    @b_2("reactionUpdatedAtNS") var reactionUpdatedAtNs = 0L
        private set

    @b_2("reactionCount") var reactionCount = 0
        private set
    @b_2("reactionAnimate") var reactionAnimate = false

    fun hasMyReaction(emojiTag : String): Boolean {
        // Only reactions whose cid equals myConversationId count, and the emoji tag must also
        // match, so another participant's identical emoji returns false.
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
        // Integer division truncates to whole milliseconds, so 1_500_999_999 ns becomes 1500 ms;
        // zero stays 0.
        createdAtMs = if (ns != 0L) ns/1000000L else 0L
        createdAtNs = ns

        updatedAtNs = message.updatedAtNS
        reactionUpdatedAtNs = message.reactionUpdatedAtNS
        reactionCount = messageData.filterByCurrentUser().size

        // Empty string when the filtered reactions are empty.
        reactionEmojiTag = messageData.filterByCurrentUser().firstOrNull()?.emojiTag ?: ""
        reactionAnimate = false
        messageData.filterByCurrentUser().forEach {
            reactions.add(Reaction(it))
        }

        // A null result leaves messageArgs empty.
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
     * Keeps the first-seen order of reaction cids and drops repeats; with no reactions the list is
     * empty.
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
