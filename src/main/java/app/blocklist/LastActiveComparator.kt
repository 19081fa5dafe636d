package app.blocklist

import app.data.ChatRoomItem
import java.util.Comparator

class LastActiveComparator : Comparator<ChatRoomItem> {
    override fun compare(o1: ChatRoomItem, o2: ChatRoomItem): Int {
        // Arguments swapped for descending order: sort time 200 precedes 100.
        return compareValues(o2.sectionData.sortTime, o1.sectionData.sortTime)
    }
}
