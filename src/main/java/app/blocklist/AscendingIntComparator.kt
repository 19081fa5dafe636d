/*
 * Orders values ascending by their Int value; values that are not Numbers throw
 * ClassCastException.
 */
package app.blocklist

class AscendingIntComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((lhs as Number).toInt(), (rhs as Number).toInt())
    }
}
