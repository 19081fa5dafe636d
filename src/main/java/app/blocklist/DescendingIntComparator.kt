/*
 * Orders values descending by swapping the operands; each value is truncated to Int before
 * comparing.
 */
package app.blocklist

class DescendingIntComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((rhs as Number).toInt(), (lhs as Number).toInt())
    }
}
