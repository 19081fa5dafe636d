/*
 * Orders pairs by their second component, read as a nullable Int.
 */
package app.blocklist

import java.util.Comparator

class SortByIntValueComparator<T : Pair<*, *>> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // A second value that is not an Int makes the cast throw, and null sorts before any
        // number.
        return compareValues(a.second as Int?, b.second as Int?)
    }
}
