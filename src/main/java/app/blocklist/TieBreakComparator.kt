/*
 * Orders chat rooms by the given comparator and, on a tie, puts the room with the newest last
 * message first.
 */
package app.blocklist

import app.data.FirestoreChatRoomData
import java.util.Comparator

class TieBreakComparator(private val lastActive: Comparator<FirestoreChatRoomData>) : Comparator<FirestoreChatRoomData> {
    override fun compare(o1: FirestoreChatRoomData, o2: FirestoreChatRoomData): Int {
        val compare = lastActive.compare(o1, o2)
        if (compare != 0) {
            return compare
        }

        // A room without a last message counts as 0 and sorts after any positive timestamp.
        return compareValues(o2.lastMessage?.createdAtNS ?: 0L, o1.lastMessage?.createdAtNS ?: 0L)
    }
}
