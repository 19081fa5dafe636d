package app.ui.handlers

import app.blocklist.VentureListItem
import java.util.Comparator

// Orders items by task level, highest first.
class TaskLevelDescendingComparator<T> : Comparator<VentureListItem> {
    override fun compare(lhs: VentureListItem, rhs: VentureListItem): Int {
        // Passing rhs first reverses the natural order, so higher levels sort earlier.
        return compareValues(rhs.task.taskLevel, lhs.task.taskLevel)
    }
}
