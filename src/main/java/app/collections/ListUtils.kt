package app.collections

import app.data.FirestoreChatRoomData

object ListUtils {
    /** How many of the given characters are members of the room. */
    @JvmStatic
    fun indexOfRoom(room: FirestoreChatRoomData, participantIds: List<String>): Int =
        participantIds.count { cid -> room.members.any { it.cid == cid } }
}
