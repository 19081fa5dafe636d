package app.sort

import java.util.Comparator

// Orders by the first comparator; ties are broken by the second one in reverse order
class ThenComparator<T>: Comparator<T> {
    val first: Comparator<T>
    val second: Comparator<T>

    constructor(first: Comparator<T>, second: Comparator<T>) {
        this.first = first
        this.second = second
    }

    override fun compare(p0: T, p1: T): Int {
        val v = first.compare(p0, p1)
        // The arguments are swapped so ties sort descending. If second ranks a before b, b comes
        // first.
        return if (v != 0) v else second.compare(p1, p0)

    }
}
