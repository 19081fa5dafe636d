package app.blocklist

import tuple.ValuePair
import util.ListUtils
import java.util.Comparator

class SortByIntValueComparator<T : ValuePair<*, *>> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // A second value that is not an Int or null throws ClassCastException.
        return ListUtils.compareValues(a.second as Int?, b.second as Int?)
    }
}
