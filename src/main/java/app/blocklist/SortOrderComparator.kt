package app.blocklist

import app.presenter.SortComparator

// Breaks ties of the delegate (the merge groups' order) by the position within the group.
class SortOrderComparator<T>(val delegate: SortComparator, val sortOrder: InventoryMergeViewModel) : kotlin.Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val result = delegate.compare(o1, o2)
        if (result == 0) {
            // Both items must be String keys present in the table, or !! throws. Example: orders 2
            // and 5 give -3, so the first sorts earlier.
            val order1 = sortOrder.entriesByKey[o1 as String]!!
            val order2 = sortOrder.entriesByKey[o2 as String]!!
            return order1.childPosition - order2.childPosition
        }
        return result
    }
}
