/*
 * A serializable, mutable chat-room record whose type and display status are stored as strings and
 * turned into enums on request. Equality, hashing and the text form all cover the same nineteen
 * fields, so two rooms match only when every stored value agrees.
 */
package app.dto

import app.model.ChatDisplayStatus
import app.model.ChatRoomType
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for JVM callers. Fields can be reassigned freely after construction.
 */
class FirestoreChatRoomDto(
    var rid: String = "",
    var relationID: String = "",
    var myCID: String = "",
    var chatType: String = "",

    var groupName: String = "",
    var groupIconNo: Int = 0,
    var groupIconCID: String = "",
    var groupMemberCounts: Int = 0,
    var groupKickerName: String = "",
    var groupKickerCID: String = "",
    var talkMemberCID: String = "",

    var pushStatus: Boolean = false,

    var displayStatus: String = "",

    var groupKickedAtNS: Long = 0L,
    var lastMessageAtNS: Long = 0L,
    var createdAtNS: Long = 0L,
    var updatedAtNS: Long = 0L,
    var joinedAtNS: Long = 0L,
    var lastReadAtNS: Long = 0L,
) : Serializable {
    /**
     * The room type comes from the stored chatType string each time this is called, so reassigning
     * chatType changes the result at once.
     */
    fun getChatType(): ChatRoomType = ChatRoomType.fromValue(this.chatType)

    // Time of the room's latest message; 0 for a room without messages.
    val lastDocumentTime: Long
        get() = lastMessageAtNS

    /**
     * Searches the enum constants in order for the first whose value equals displayStatus. A
     * stored string that matches no constant throws a plain Exception with no message, so callers
     * must expect a throw rather than a null.
     */
    fun getDisplayStatus(): ChatDisplayStatus =
        when (
            val status = ChatDisplayStatus.values().firstOrNull {
                it.value == displayStatus
            }
        ) {
            null -> throw Exception()
            else -> status
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Classes must match exactly, so an instance of a subclass is never equal to an instance
        // of this class.
        if (javaClass != other?.javaClass) return false

        other as FirestoreChatRoomDto

        if (rid != other.rid) return false
        if (relationID != other.relationID) return false
        if (myCID != other.myCID) return false
        if (chatType != other.chatType) return false
        if (groupName != other.groupName) return false
        if (groupIconNo != other.groupIconNo) return false
        if (groupIconCID != other.groupIconCID) return false
        if (groupMemberCounts != other.groupMemberCounts) return false
        if (groupKickerName != other.groupKickerName) return false
        if (groupKickerCID != other.groupKickerCID) return false
        if (talkMemberCID != other.talkMemberCID) return false
        if (pushStatus != other.pushStatus) return false
        if (displayStatus != other.displayStatus) return false
        if (groupKickedAtNS != other.groupKickedAtNS) return false
        if (lastMessageAtNS != other.lastMessageAtNS) return false
        if (createdAtNS != other.createdAtNS) return false
        if (updatedAtNS != other.updatedAtNS) return false
        if (joinedAtNS != other.joinedAtNS) return false
        if (lastReadAtNS != other.lastReadAtNS) return false

        return true
    }

    /**
     * Folds the same fields as equals, each step multiplying by 31. Int fields are added as they
     * are, and pushStatus adds 1 or 0. Because every field is a var, changing one after the object
     * is stored in a hash-based set or map leaves it under its old hash, where lookups no longer
     * find it.
     */
    override fun hashCode(): Int {
        var result = rid.hashCode()
        result = 31 * result + relationID.hashCode()
        result = 31 * result + myCID.hashCode()
        result = 31 * result + chatType.hashCode()
        result = 31 * result + groupName.hashCode()
        result = 31 * result + groupIconNo
        result = 31 * result + groupIconCID.hashCode()
        result = 31 * result + groupMemberCounts
        result = 31 * result + groupKickerName.hashCode()
        result = 31 * result + groupKickerCID.hashCode()
        result = 31 * result + talkMemberCID.hashCode()
        result = 31 * result + (if (pushStatus) 1 else 0)
        result = 31 * result + displayStatus.hashCode()
        result = 31 * result + groupKickedAtNS.hashCode()
        result = 31 * result + lastMessageAtNS.hashCode()
        result = 31 * result + createdAtNS.hashCode()
        result = 31 * result + updatedAtNS.hashCode()
        result = 31 * result + joinedAtNS.hashCode()
        result = 31 * result + lastReadAtNS.hashCode()
        return result
    }

    /**
     * Lists every field in declaration order, with strings printed unquoted.
     */
    override fun toString(): String {
        return "FirestoreChatRoomDto(rid=$rid, relationID=$relationID, myCID=$myCID, chatType=$chatType, groupName=$groupName, groupIconNo=$groupIconNo, groupIconCID=$groupIconCID, groupMemberCounts=$groupMemberCounts, groupKickerName=$groupKickerName, groupKickerCID=$groupKickerCID, talkMemberCID=$talkMemberCID, pushStatus=$pushStatus, displayStatus=$displayStatus, groupKickedAtNS=$groupKickedAtNS, lastMessageAtNS=$lastMessageAtNS, createdAtNS=$createdAtNS, updatedAtNS=$updatedAtNS, joinedAtNS=$joinedAtNS, lastReadAtNS=$lastReadAtNS)"
    }
}
