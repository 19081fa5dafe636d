package app.util

/** Compares with each added comparator in turn; the first non-zero result decides. */
class ChainedComparator<T> : Comparator<T> {
    private val comparators = ArrayList<Comparator<in T>>()

    fun add(comparator: Comparator<in T>) {
        comparators.add(comparator)
    }

    override fun compare(o1: T, o2: T): Int {
        for (comparator in comparators) {
            val result = comparator.compare(o1, o2)
            if (result != 0) return result
        }
        return 0
    }
}
