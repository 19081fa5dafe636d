/*
 * Orders chat rooms by sortTime, largest first: the arguments are swapped, so sortTime 9 sorts
 * before 5.
 */
package app.blocklist

import app.data.FirestoreChatRoomData
import java.util.Comparator

class LastActiveComparator : Comparator<FirestoreChatRoomData> {
    override fun compare(o1: FirestoreChatRoomData, o2: FirestoreChatRoomData): Int {
        return compareValues(o2.sectionData.sortTime, o1.sectionData.sortTime)
    }
}
